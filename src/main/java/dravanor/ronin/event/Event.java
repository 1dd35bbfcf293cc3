/*
 * Base class for battle events sent as messages. On receipt the event is handed to a BattleNode. A
 * client applies it to the state and then the display, and a server does the same and then
 * broadcasts it. Subclasses fill in UpdateState and UpdateDisplay, and some override the Update
 * methods to change this order.
 */
package dravanor.ronin.event;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;
import dravanor.ronin.Battle;
import dravanor.ronin.BattleClient;
import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;

import java.io.IOException;

/**
 * Updates the server, the client and executes the update.
 */
public abstract class Event extends Message
{
	public void Execute(Object pRecipient)
		throws IOException
	{
		// Any recipient other than a BattleNode makes Execute throw BadMessageRecipientException.
		if(pRecipient instanceof BattleNode)
			((BattleNode) pRecipient).HandleEvent(this);

		else
			throw new BadMessageRecipientException(	this.getClass(),
													pRecipient.getClass());
	}

	//Note: watch out for subclasses that have empty UpdateState
	//and Updatedisplay methods.
	public void UpdateClient(BattleClient pClient)
	{
		UpdateState(pClient.GetBattleState());
		UpdateDisplay(pClient.GetBattle());
	}

	public void UpdateServer(BattleServer pServer)
	{
		UpdateState(pServer.GetBattleState());
		UpdateDisplay(pServer.GetBattle());
		// Sent after the local state and display are updated, so the server's own copy changes
		// first.
		pServer.SendEvent(this);
	}

	public void UpdateState(BattleState pState)
	{
	}

	public void UpdateDisplay(Battle pBattle)
	{
	}
}
