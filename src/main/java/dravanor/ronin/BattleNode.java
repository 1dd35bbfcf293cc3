/*
 * Common face of a battle node: its state, its Battle, events and commands.
 */
package dravanor.ronin;

import dravanor.io.Message;
import dravanor.ronin.event.Event;

public interface BattleNode
{
	public BattleState GetBattleState();
	public Battle GetBattle();
	public void HandleEvent(Event e);
	public void HandleCommand(Message m);
}
