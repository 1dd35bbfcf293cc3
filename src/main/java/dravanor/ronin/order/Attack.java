package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * This Order causes the Character to walk over to the target
 * and strike it.
 * 
 * The enemy must be known to exist.  It might not
 * be visible, however.
 */
public class Attack extends Action
{
	/**
	 * Static, so every Attack shares one class ID.
	 */
	private static int smiClassID;
	
	public static final String	NAME = "Attack";
	public String GetName () { return NAME; }
	public String GetGoal () { return NAME; }
	
	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }
	
	public int GetFlags ()
	{
		// Replaces the flags of Action.
		return TC_CHARACTER;
	}
	
	private Move	mMove;

	private int		miMoveCount;
	private int		miMoveMax;
	/**
	 * Read by DefendPosition to know when to head home.
	 */
	public boolean	mbDone;

	/*
	 * Whether a match is required for this Order.
	 */
	public boolean IsMatchRequired ()
	{
		return false;
	}
	

	/*
	 * this is our enemy.
	 */
	public RoninCharacter	mVictim;

	/**
	 * Update this order.
	 * 
	 * @param	character the Character to update
	 * @param	server the BattleServer
	 * @return	number of milliseconds delay before the next Update call
	 */
	public int Update (RoninCharacter character, BattleServer server) throws IOException
	{
		int		iRet;

		if (mVictim == null)
		{
			// Looked up once by the target's character ID, then cached for later updates.
			mVictim = server.GetBattleState ().GetCharacters ().FindCharacter (mTarget.GetCharacterID ()); 
		}
			
		// A missing or dead victim ends the order at once.
		if (mVictim == null || mVictim.GetHitPoints () == 0)
		{
			character.RemoveCurrentOrder (this);
			mbDone = true;
		}
		else
		{
			iRet = StrikeEnemy (character, server, mVictim);
			if (iRet > 0)
				return iRet;
	
			// Positive aggression lets the passive order handle the nearest enemy before chasing
			// the victim.
			int iAggression = character.GetAggression ();
			if (iAggression > 0)
			{
				iRet = DoPassiveOrder (character, server);
				if (iRet > 0)
					return iRet;
			}

			// A new path is built when there is none or after miMoveMax moves, so the victim's new
			// position is picked up.
			if (mMove == null ||
				miMoveCount == miMoveMax)
			{
				// construct a Move.  We limit the length of this sub-order according
				// to the following heuristics: we want at least one move command
				// to be executed.  The second one might be a while coming,
				// however (i.e., the player is currently in movement, and the
				// only allowable targets are far away in unexplored regions).
	
				Point	victimPoint = mVictim.GetPosition ();

				mMove = new Move ();
				mMove.Init (miCharacterID, new OrderTarget ((short)victimPoint.x, (short)victimPoint.y));
				mMove.FindPath (character, server, 1);

				// if we found a path, but it has no points, we should assume we are 
				// either depressed or already adjacent to our victim, and we quit.

				if (mMove.GetPathLength () == 0)				
				{
					mMove = null;
					mbDone = true;
					character.RemoveCurrentOrder (this);
				}
				else
				{
					// always 1/2 path, plus one so odd numbered path lengths go here.
					miMoveMax = (mMove.GetPathLength () >> 1) + 1;
					// Example: a 7-step path gives (7 >> 1) + 1 = 4 moves before replanning; a
					// 1-step path gives 1.
					miMoveCount = 0;
				}
			}
			
			if (mMove != null)
			{
				iRet = mMove.Update (character, server);
				if (iRet > 0)
				{
					++miMoveCount;
					return iRet;
				}
				// The Move took no step, so drop it and replan on the next update.
				mMove = null;
			}
	
			// With positive aggression the passive order has already run this update.
			if (iAggression > 0)
				return 0;
	
			return DoPassiveOrder (character, server);
		}

		return 0;
	}

	
    /**
     * Create a copy of this object.
     */
    public Order Clone ()
    {
        // Nothing is copied; the victim is found again from the target set by Init.
        return new Attack ();
    }

}
