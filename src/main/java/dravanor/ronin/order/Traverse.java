package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterMove;

import java.awt.Point;

/**
 * Base of the orders that move a character onto an adjacent tile. A tile's traverse order counts
 * only when the character has the same one (MATCH_REQUIRED), and the mask bits tell which tiles
 * the character can enter.
 */
public abstract class Traverse extends Order
{
	public static final String	GOAL = "Traverse";
	public String GetGoal () { return GOAL; }

	public int GetFlags ()
	{
		// Kept out of the menus (PRIVATE); ComplexOrder.Step issues them.
		return TC_POINT | PRIVATE | MATCH_REQUIRED;
	}

	/**
	 * The TerrainElement mask bit this order traverses.
	 */
	public abstract int GetMask ();

	/**
	 * Moves the character onto the target tile when it is adjacent and free.
	 * 
	 * @return	0 if no move was made, otherwise the delay before the next Update
	 */
	public int Update (RoninCharacter character, BattleServer server)
	{
		Point here = character.GetPosition ();
		Point there = mTarget.GetPosition ();

		if (Math.max (Math.abs (there.x - here.x), Math.abs (there.y - here.y)) != 1 ||
			server.GetBattleState ().IsOccupied (there))
			return 0;

		server.HandleEvent (new CharacterMove (character.GetID (), (short)there.x, (short)there.y));

		// Scaled so Walk's estimate gives the DEFAULT_DELAY / speed slide of SetPosition.
		return GetDelayEstimate () * RoninCharacter.DEFAULT_DELAY / (DEFAULT_DELAY * character.GetSpeed ());
	}
}
