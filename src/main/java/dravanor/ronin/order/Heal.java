package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;

import java.awt.Point;
import java.io.IOException;

/**
 * An order for a cleric to heal another character.
 */
public class Heal extends Behavior 
{
	/**
	  * The ID of the order's class.
	  **/
	protected static int smiClassID;
	

	protected int GetClassID() { return smiClassID; }
	
	protected void SetClassID( int icID ) { smiClassID = icID; }
	

	/**
	  *  How long it takes for the cleric to heal.
	  **/
	private static final int HEAL_TIME = 2000;    

	/**
	  *  The time to wait if there's nothing for the cleric to do.
	  **/
	private static final int DELAY = 500;


	/**
	  * The name of the order.
	  **/
	public static final String NAME = "Heal";


	/**
	  * A move for getting to the character that needs healing.
	  **/
	private Move mMove;


	public String GetName() { return NAME; }


	/**
	  * The time left before the cleric is finished healing.
	  **/
	private int miTimeLeft;

	/**
	  * @param ronin		The character whose order is being updated.
	  * @param server		The BattleServer for the current Battle.
	  * 
	  **/
	public int Update( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		
		// A delay larger than the time left can make it negative, so it is clamped to re-enter the
		// healing branch.
		if ( miTimeLeft < 0 )
		{
			miTimeLeft = 0;
		}
		
		if ( miTimeLeft == 0 )
		{
			BattleState bs = server.GetBattleState();
			int[][] characterMap = bs.GetCharacterMap();
			Point pos = ronin.GetPosition();
			RoninCharacter woundedAlly = ronin;
			
			int characterID, bestID;
			characterID = bestID = 0;
			double health, lowestHealth;
			health = 0;
			lowestHealth = 1.0;
			
			int owner = ronin.GetOwnerID();

			// The scan covers an 11 by 11 square centred on the cleric, clipped to the map.
			for( int i = pos.x - 5; i <= pos.x + 5; i++ )
			{
				for( int j = pos.y - 5; j <= pos.y + 5; j++ )
				{
					if( i >= 0 && j >= 0 && 
						i < server.GetBattleState().GetCastle().mTileMap.GetWidth() &&
						j < server.GetBattleState().GetCastle().mTileMap.GetHeight() )
					{

						if( bs.IsOccupied( new Point( i, j ) ) &&
							i != pos.x && j != pos.y )
						{
							// The occupancy check does not limit the scan.
						}

						// Get The RoninCharacter
						characterID = characterMap[j][i];
						// Every in-bounds tile is looked up; the cleric's own is skipped, as it
						// cannot heal itself.
						RoninCharacter occupant = bs.GetCharacters().FindCharacter(characterID);
						
						if(occupant != null && occupant != ronin){
							// For example, 30 of 40 hit points gives 0.75. Because lowestHealth
							// starts at 1.0, only allies below full health qualify.
							health = (double) occupant.GetHitPoints() / occupant.GetMaxHitPoints();
							
							if(health < lowestHealth)
							{
								if ( occupant.GetOwnerID() == owner )
								{
									lowestHealth = health;
									woundedAlly = occupant;
									bestID = characterID;
								}
							}
						}
					}
				}
			}

			if ( woundedAlly == ronin )
			{
				return DELAY;
			}
			else
			{
				Point targetPoint = woundedAlly.GetPosition();
    
				// A distance of 1 here means adjacent, diagonals included. The heal is sent as an
				// attack whose damage is minus the target's max hit points.
				if ( Math.max( Math.abs( pos.x - targetPoint.x ), Math.abs( pos.y - targetPoint.y ) ) == 1 )
				{
					server.HandleEvent( new CharacterAttack( ronin.GetID(), woundedAlly.GetID(), -woundedAlly.GetMaxHitPoints(), false, targetPoint.x, targetPoint.y ) );
					// While miTimeLeft is above 0, each returned delay is subtracted from it in
					// the else branch.
					miTimeLeft = 30000;
					return HEAL_TIME;
				}
				else
				{
               // A new Move is built and pathed on every update that is out of reach.
               mMove = new Move();
					mMove.Init( miCharacterID, new OrderTarget( targetPoint ) ); 
					mMove.FindPath( ronin, server, 1 );
					return mMove.Update( ronin, server );
				}
			}
		}
		else
		{
			RoninCharacter enemy = ComplexOrder.GetClosestEnemy( ronin, server );

			// Even with no enemy, 800 is subtracted from the time left.
			int result = 800;

			if ( enemy != null )
			{
				result = MoveAwayFromOrStrike( ronin, server, enemy );
			}

			miTimeLeft -= result;
			
			System.out.println(miTimeLeft);
			return result;
		}
	}

	
	public Order Clone() { return new Heal(); }

}
