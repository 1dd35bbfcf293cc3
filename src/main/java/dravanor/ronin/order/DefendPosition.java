package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * Take up a strategic position and defend it.
 */
public class DefendPosition extends Behavior
{
	protected static int smiClassID;

	public static final String	NAME = "Defend Position";

	protected static final int	DELAY = 1000;			// delay in milliseconds

	/**
	 * Refreshed each Update from the character; the engage range is level + 3, so level 2 reaches
	 * 5 tiles and level -3 reaches 0.
	 */
	protected int	miAgressivenessLevel;		// how eager to attack are we?

	// position to return to after an attack
	private Point		mDefendSquare;

	private boolean		mbOffPoint;
	protected Attack	mAttack;
	private Move		mMove;
	
	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }

	public String GetName ()
	{
		return NAME;
	}

	/**
	 * Update this order.
	 * 
	 * @param	character the Character to update
	 * @param	server the BattleServer
	 * @return	number of milliseconds delay before the next Update call
	 */
	public int Update (RoninCharacter character, BattleServer server) throws IOException
	{
		miAgressivenessLevel = character.GetAggression ();

		// is an interesting event occurring?  if so, stop what
		// we are doing and take care of it.

		RoninCharacter	closest;
		Point		point;
		Point		myPoint;
		int			iRange;

		// which enemy is closest and visible?

		closest = GetClosestEnemy (character, server);
		// A new Attack starts only for an enemy other than the current victim; the same enemy
		// keeps the running attack.
		if (closest != null &&
			(mAttack == null ||
			 closest != mAttack.mVictim))
		{
			// we found an enemy which is close but not being
			// resisted.

			point = closest.GetPosition ();
			myPoint = character.GetPosition ();

			iRange = Math.max (Math.abs (point.x - myPoint.x), Math.abs (point.y - myPoint.y));
			if (iRange <= miAgressivenessLevel + 3)
			{
				// make an attack order, remembering where to come back to.

				if (!mbOffPoint)
				{
					// Recorded only when leaving the post, so chained attacks still return to the
					// first square.
					mDefendSquare = new Point (character.GetPosition ().x, character.GetPosition ().y);
					mbOffPoint = true;
				}

				mAttack = new Attack ();
				mAttack.Init (miCharacterID, new OrderTarget (closest));
			}
		}

		if (mAttack != null)
		{
			// is the attack finished?

			if (mAttack.mbDone)
			{
				// Once the attack is finished, path back to the saved square.
				mAttack = null;

				// go back home.

				mMove = new Move ();
				mMove.Init (miCharacterID, new OrderTarget (mDefendSquare));
				mMove.FindPath (character, server, 0);
				return mMove.Update (character, server);
			}

			return mAttack.Update (character, server);
		}

		if (mMove != null)
		{
			if (!mMove.IsDone ())
				return mMove.Update (character, server);

			// Back home: the next engagement will record a fresh square.
			mMove = null;
			mbOffPoint = false;
		}

		return DELAY;
	}

	
	/*
	 * Interrupt this order.
	 */
	public void Interrupt ()
	{
		// mbOffPoint is left set, so the saved square is kept for the next attack.
		mAttack = null;
		mMove = null;
	}


    /**
     * Create a copy of this object.
     */
    public Order Clone ()
    {
        return new DefendPosition ();
    }
}
