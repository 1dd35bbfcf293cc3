package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.Template;
import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;
import java.util.Enumeration;

/**
 * A side in the game: its characters, armies and treasury. The local player starts with one army
 * of three Ronin near Sasagacha; EnemyPlayer, which sets its own ID, gets no army.
 */
public class Player
{
	private Client mClient;
	public int miID;
	public String mName;
	public IntegerMapping mColorMap; // null draws images unremapped
	public CharacterSet mCharacters;
	public LinkedList mArmies;

	public int miKoku;
	public int miStipend;
	public int miIncome;
	public int miExpenses;
	public String mIncomeText;
	public String mExpenseText;

	private static final int DEFAULT_ID = 1; // 0 is the enemy and neutral
	private static final int DEFAULT_STIPEND = 25;
	// On Map/terri_bg.gif, south of Sasagacha; a new army (no home castle) can reach only Sasagacha
	private static final Point START_POSITION = new Point( 560, 500 );

	/**
	 * The first player is made before the castles exist; UpdateKoku then counts none.
	 */
	public Player( Client pClient )
	{
		mClient = pClient;
		miID = DEFAULT_ID;
		mName = "Player";
		mCharacters = new CharacterSet();
		mArmies = new LinkedList();
		miStipend = DEFAULT_STIPEND;

		if ( !( this instanceof EnemyPlayer ) )
		{
			Army army = new Army( this, new Point( START_POSITION.x, START_POSITION.y ), null, pClient, false );
			mArmies.Add( army );
			// The intro's three renegade Ronin. No Guide that speaks without a castle (Nento): the
			// map selects this army while the client gadget is still being built.
			AddCharacter( army, SamuraiTemplate.GetInstance() );
			AddCharacter( army, ArcherTemplate.GetInstance() );
			AddCharacter( army, NinjaTemplate.GetInstance() );
		}
		UpdateKoku();
	}

	private void AddCharacter( Army pArmy, Template pTemplate )
	{
		try
		{
			RoninCharacter character = pTemplate.CreateCharacter( this );
			mCharacters.Add( character );
			pArmy.AddCharacter( character );
		}
		catch ( MalformedURLException ex )
		{
			ExceptionManager.HandleException( ex );
		}
	}

	/**
	 * Income is the stipend plus every castle this player owns; expenses are the costs of its
	 * characters. Koku is what is left.
	 */
	public void UpdateKoku()
	{
		miIncome = miStipend;
		mIncomeText = "Stipend: " + miStipend + "\n";
		if ( mClient.mCastles != null )
		{
			Enumeration iter = mClient.mCastles.elements();
			while ( iter.hasMoreElements() )
			{
				Castle castle = (Castle)iter.nextElement();
				if ( castle.GetOwnerID() == miID )
				{
					miIncome += castle.GetIncome();
					mIncomeText += castle.mName + ": " + castle.GetIncome() + "\n";
				}
			}
		}

		miExpenses = 0;
		mExpenseText = "";
		Enumeration iter = mCharacters.GetEnumeration();
		while ( iter.hasMoreElements() )
		{
			RoninCharacter character = (RoninCharacter)iter.nextElement();
			miExpenses += character.mTemplate.miCost;
			mExpenseText += character.GetName() + ": " + character.mTemplate.miCost + "\n";
		}

		miKoku = miIncome - miExpenses;
	}

	/**
	 * The ID the server gave this player; every character it holds changes owner with it.
	 */
	public void SetID( int piID )
	{
		miID = piID;
		Enumeration iter = mCharacters.GetEnumeration();
		while ( iter.hasMoreElements() )
		{
			( (RoninCharacter)iter.nextElement() ).SetOwnerID( piID );
		}
	}

	public Image GetRemappedImage( String pName, ResourceManager pRM )
		throws MalformedURLException
	{
		if ( mColorMap == null )
			return pRM.GetImage( pName );
		return pRM.GetRemappedImage( pName, mColorMap );
	}
}
