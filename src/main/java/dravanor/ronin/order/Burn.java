package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.Fire;

import java.util.Enumeration;

/**
 * Add fire to the castle.
 */
public class Burn extends Order
{
	public static final String	NAME = "Burn";
	private static int			smiClassID;
	private static final int	DELAY = 2000;


	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }


	public String GetName ()
	{
		return NAME;
	}

	public String GetGoal ()
	{
		return NAME;
	}
	
	public int GetFlags ()
	{
		return MATCH_REQUIRED | EPHEMERAL | TC_BOUNDED | TC_POINT;
	}


	/**
	 * Create a copy of this object.
	 */
	public Order Clone ()
	{
		return new Burn ();
	}


	public int Update (RoninCharacter character, BattleServer server)
	{
		// Lights the target on every update and never removes itself, so it repeats every 2000 ms.
		StartFireOnServer (mTarget.GetX (), mTarget.GetY (), server);

		return DELAY;
	}

	/*
	 * Start a fire at the given point on every Fire terrain element of the castle.
	 */
	public static void StartFireOnServer (int x, int y, BattleServer server)
	{
		// Every Fire element in the castle receives the same point.
		Enumeration enu;
		enu = server.GetBattleState ().GetCastle ().GetActiveTerrain ();
		while (enu.hasMoreElements ())
		{
			Object terrain = enu.nextElement ();
			if (terrain instanceof Fire)
				((Fire)terrain).StartFireOnServer (x, y);
		}
	}
}
