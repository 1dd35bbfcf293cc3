package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Aquaduct;

/**
 * An Order where the Character bashes at a tile, 
 * expecting an Aquaduct to be there.
 */
public class BashAquaduct extends Action
{
	private static int smiClassID;
	
	public static final String	NAME = "Bash Aquaduct";
	public String GetName () { return NAME; }
	public String GetGoal () { return NAME; }
	
	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }
	
	public int GetFlags ()
	{
		return EPHEMERAL | TC_BOUNDED | TC_POINT;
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
		// Anything other than an Aquaduct on the target tile, or nothing, is ignored, yet the
		// order still waits.
		ActiveTerrainElement ate = server.GetBattleState ().GetCastle ().GetActiveTerrain (mTarget.GetX (), mTarget.GetY ());
		if (ate != null && ate instanceof Aquaduct)
			((Aquaduct)ate).Bash (mTarget.GetX (), mTarget.GetY ());

		// Fixed 500 ms; Update never removes this order, so it bashes on each update.
		return 500;
	}

	
    /**
     * Create a copy of this object.
     */
    public Order Clone ()
    {
        return new BashAquaduct ();
    }
}
