/*
 * Announces the end of a battle with the winner and loser IDs. On the server the event is
 * broadcast and shown locally, then reported to the plugin client if one is connected, and only
 * then is the battle ended. Clients show the result through Battle.HandleBattleOver.
 */
package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.BattleServer;
import dravanor.util.ExceptionManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BattleOver extends Event
{
	/**
	 * Static, so every BattleOver shares the class ID given by SetClassID.
	 */
	private static int smiClassID;

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int pClassID)
	{
		smiClassID = pClassID;
	}

	private int miWinnerID;
	private int miLoserID;

	public BattleOver()
	{
	}

	public BattleOver(int pWinnerID, int pLoserID)
	{
		miWinnerID = pWinnerID;
		miLoserID = pLoserID;
	}

	//-----------------------------
	//	dravanor.io.Message Methods
	//-----------------------------
	protected void PackMe(DataOutputStream pOut) throws IOException
	{
		pOut.writeInt(miWinnerID);
		pOut.writeInt(miLoserID);
	}

	protected void UnPackMe(DataInputStream pIn) throws IOException
	{
		miWinnerID = pIn.readInt();
		miLoserID = pIn.readInt();
	}

	//------------------------
	//	dravanor.ronin.event.Event Methods
	//------------------------
	public void UpdateServer(BattleServer pServer)
	{
		// Sent before EndBattle is called, so clients receive the result first.
		pServer.SendEvent(this);
		UpdateDisplay(pServer.GetBattle());
		//----------------------------------------
		// If we're talking to the server-plugin, post the results there.
		//
		if(pServer.mRoninSPClient != null)
		{
			// A failed plugin report is only passed to ExceptionManager, so EndBattle below still
			// runs.
			try
			{
				pServer.mRoninSPClient.EndBattle(
												pServer.GetBattleState().GetCastle().mName,
												miWinnerID);
			}
			catch (IOException e)
			{
				// not much we can do
				ExceptionManager.HandleException(e);
			}
		}
		pServer.EndBattle();
	}

	public void UpdateDisplay(Battle pBattle)
	{
		pBattle.HandleBattleOver(miWinnerID, miLoserID);
	}
}
