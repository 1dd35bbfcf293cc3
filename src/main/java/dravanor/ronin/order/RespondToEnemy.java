/*
 * Runs the passive order on every update until the closest enemy passes the name check. On that
 * update it swaps itself out for the stored order and runs that order's Update in the same call,
 * returning that order's delay.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;

/*
	Waits until an enemy (optionally one with a given name) is sensed, then
	replaces itself with the stored order.
*/
public class RespondToEnemy extends Behavior
{
	private Order mOrder;
	private String mNameOfEnemy;
	private static int smiClassID;
	
	public static final String NAME = "Respond To Enemy";
	
	protected int GetClassID()
	{
		return smiClassID;
	}
	
	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;	
	}
	
	public String GetName()
	{
		return NAME;
	}
	
	public RespondToEnemy(Order whichOrder)
	{
		mOrder = whichOrder;
	}
	
	public RespondToEnemy(Order whichOrder, String whichEnemy)
	{
		mOrder = whichOrder;
		mNameOfEnemy = whichEnemy;
	}

	public int Update(RoninCharacter character, BattleServer server) throws IOException
	{
		RoninCharacter closestEnemy = ComplexOrder.GetClosestEnemy(character, server);
			
		// A null mNameOfEnemy accepts any enemy; otherwise the name must match exactly, case
		// included.
		if(closestEnemy != null && (mNameOfEnemy == null || mNameOfEnemy.equals(closestEnemy.GetName())))
		{
			character.RemoveCurrentOrder(this);
			character.SetCurrentOrder(new Loiter());
			character.SetCurrentOrder(mOrder);
			// The stored order runs right away, so the response takes no extra update cycle.
			return mOrder.Update(character, server);
		}
		return DoPassiveOrder(character, server);
	}

	/**
	 * The stored order is cloned too, so copies never share it.
	 */
	public Order Clone()
	{
		return new RespondToEnemy(mOrder.Clone(), mNameOfEnemy);
	}
}
