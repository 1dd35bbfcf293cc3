/*
 * Places a new character in a battle. The sender records the name, template, ID, owner, hit points
 * and cell, and the template travels on the wire as its class name, rebuilt by reflection. Each
 * side builds a fresh RoninCharacter from these fields, first owned by EnemyPlayer.smEnemy and
 * then given the real owner ID. The server adds it to its state, broadcasts the cell the state
 * settled on and registers the character. Clients add it to their state and attach their battle
 * node.
 */
package dravanor.ronin.event;

import dravanor.io.Message;
import dravanor.ronin.Battle;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.EnemyPlayer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.util.ExceptionManager;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class CharacterAdd extends Event
{
	private static int smiClassID;

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int pClassID)
	{
		smiClassID = pClassID;
	}

	private String mName;
	private Template mTemplate;
	private int miID;
	private int miOwnerID;
	private int miHitPoints;
	private Point mPosition;
	private RoninCharacter mCharacter;

	public CharacterAdd()
	{
	}

	public CharacterAdd(RoninCharacter pCharacter)
	{
		mName = pCharacter.mName;
		mTemplate = pCharacter.mTemplate;
		miID = pCharacter.miID;
		miOwnerID = pCharacter.GetOwnerID();
		miHitPoints = pCharacter.GetHitPoints();
		mPosition = pCharacter.GetPosition();
	}

	protected void PackMe(DataOutputStream pOut)
								throws IOException
	{
		Message.PackString(mName, pOut);
		// Only the class name is sent, so the receiver builds a new template of that class rather
		// than getting the sender's instance.
		Message.PackString(mTemplate.getClass().getName(), pOut);
		pOut.writeInt(miID);
		pOut.writeInt(miOwnerID);
		pOut.writeInt(miHitPoints);
		// Coordinates are written as shorts, so they must fit in -32768..32767.
		pOut.writeShort(mPosition.x);
		pOut.writeShort(mPosition.y);
	}

	protected void UnPackMe(DataInputStream pIn)
								throws IOException
	{
		String className;
		mName = Message.UnpackString(pIn);
		try
		{
			className = Message.UnpackString(pIn);
			// Loads the class without initializing it and checks that it is a Template before
			// creating one, so an unrelated class name fails with an IOException instead of being
			// constructed.
			Class templateClass = Class.forName(className, false, Template.class.getClassLoader());
			if(!Template.class.isAssignableFrom(templateClass))
			{
				throw new IOException("Named class is not a Template");
			}
			// newInstance needs a public no-argument constructor, which each template class shown
			// has.
			mTemplate = (Template)templateClass.newInstance();
		}
		catch(Exception theE)
		{
			// Any failure is rethrown as IOException carrying the original exception type and
			// message.
			throw new IOException(theE.getClass().getName() +": "+
								  theE.getMessage());
		}
		miID = pIn.readInt();
		miOwnerID = pIn.readInt();
		miHitPoints = pIn.readInt();
		int x = pIn.readShort();
		int y = pIn.readShort();
		mPosition = new Point(x, y);
	}

	private void CreateCharacter()
	{
		try
		{
			// EnemyPlayer.smEnemy is only the initial owner; SetOwnerID below sets the real one.
			mCharacter = new RoninCharacter(mTemplate, EnemyPlayer.smEnemy);
		}
		catch(MalformedURLException theE)
		{
			ExceptionManager.HandleException(theE);
		}
		mCharacter.InitPosition(mPosition);
		mCharacter.miID = miID;
		mCharacter.SetOwnerID(miOwnerID);
		mCharacter.SetHitPoints(miHitPoints);
	}

	//This should happen on the Battle Client.
	public void UpdateState(BattleState pState)
	{
		CreateCharacter();
		// Keeps the character that AddCharacter returns, so UpdateClient and UpdateDisplay work on
		// the one held by the state.
		mCharacter = pState.AddCharacter(mCharacter, false);

	}

	public void UpdateClient(BattleClient pClient)
	{
		super.UpdateClient(pClient);
		// Runs after super.UpdateClient, so the character is already in the state and on screen
		// when it gets the client as its battle node.
		mCharacter.SetBattleNode(pClient);
	}

	//This should happen on the server only
	public void UpdateServer(BattleServer pServer)
	{
		CreateCharacter();
		pServer.GetBattleState().AddCharacter(mCharacter, true);
		// Read back after adding, so the display and the broadcast carry the cell the server state
		// assigned.
		mPosition = mCharacter.GetPosition();
		UpdateDisplay(pServer.GetBattle());
		pServer.SendEvent(this);
		pServer.AddCharacter(mCharacter);
	}

	public void UpdateDisplay(Battle pBattle)
	{
		pBattle.GetGadget().AddCharacter(mCharacter);
	}


}
