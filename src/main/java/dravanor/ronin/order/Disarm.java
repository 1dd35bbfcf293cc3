package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

/**
 * Disarm is an action whereby one Character "disarms"
 * an opponent.
 */
public class Disarm extends Action
{
	/**
	 * Static, so every Disarm shares one class ID.
	 */
	private static int smiClassID;
	/**
	 * Returned both as name and as goal.
	 */
	private static final String NAME = "Disarm";
	public String GetName () { return NAME; }
	public String GetGoal () { return NAME; }
	
	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }
	
	/*
	 * Whether a match is required for this Order.
	 */
	public boolean IsMatchRequired ()
	{
		// Returns false, as Attack does.
		return false;
	}
	

	/**
	 * Update this order.
	 * 
	 * @param	character the Character to update
	 * @param	server the BattleServer
	 * @return	number of milliseconds delay before the next Update call
	 */
	public int Update (RoninCharacter character, BattleServer server)
	{
		return 0;
	}

	
    /**
     * Create a copy of this object.
     */
    public Order Clone ()
    {
        return new Disarm ();
    }
}
