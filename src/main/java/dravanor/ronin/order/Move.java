package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.CastleTileMapGridGraph;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.RectGridGraphPath;
import dravanor.util.RectGridGraphPathFinder;

import java.awt.Point;
import java.io.IOException;

/**
 * An implementation of the "Move" goal.
 */
public class Move extends Action 
{
	/**
	  * The ID of the order's class.
	  **/
	private static int smiClassID;

	public boolean IsMatchRequired() { return false; }


	/**
	  * The name of the order.
	  **/
	public static final String NAME = "Move";
	
	public String GetName() { return NAME; }
	
	public String GetGoal() { return NAME; }
	
	/**
	  * The delay between updates.
	  **/
	private static final int DELAY = 500;


	/**
	  * The path to follow along the way to the target.
	  **/
	private RectGridGraphPath mPath;


	/**
	  * The length of the path.
	  **/
	private int miPathLength;


	/**
	  * The index of the current location along the path.
	  **/
	private int miCurrentPathIndex;


	/**
	  * Is this order done executing?
	**/
	private boolean mbDone;

	protected int GetClassID() { return smiClassID; }
	
	protected void SetClassID( int icID ) { smiClassID = icID; }

	public int Update( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		if ( mbDone )
		{
			return 0;
		}

		int result = 0;
		int aggression = ronin.GetAggression();

		// With aggression above 0, passive orders come first. If one is taken, the path is dropped
		// and rebuilt from the new position.
		if ( aggression > 0 )
		{
			int passiveDelay = DoPassiveOrder( ronin, server );

			if ( passiveDelay > 0 )
			{
				// Force recalculation of path.
				mPath = null;
				return passiveDelay;
			}
		}

		// If we don't have a path, find one.
		if ( mPath == null )
		{
			FindPath( ronin, server, 0 );

			// If we can't find a path, we're done so remove ourselves from
         // the orderList.
			if ( mPath == null )
			{
				// With no route, the order removes itself and marks itself done. Every later
				// Update then returns 0.
				ronin.RemoveCurrentOrder( this );
				mbDone = true;
				return 0;
			}
		}

		Point position = (Point) mPath.GetPointList().elementAt( miCurrentPathIndex );

		result = ComplexOrder.Step( ronin, server, position.x, position.y );

		//	If the ronin moved forward, track its progress along the path.
		// If it's found its target, remove the move from the order list.
		if ( result > 0 )
		{
			// We were able to move, update the path index and exit.
			miCurrentPathIndex++;

			// For example, a 4-point path finishes after 4 successful steps.
			if ( miCurrentPathIndex == miPathLength )
			{
				// We're done!
				mPath = null;
				mbDone = true;
				ronin.RemoveCurrentOrder( this );
			}
		}
		else if ( aggression <= 0 )
		{
			// We weren't able to move due to an obstacle.  If we can't do anything productive,
			// we'll do nothing.
			result = DoPassiveOrder( ronin, server );
		}
		else
		{
			// When aggression is above 0, passive orders already ran this update and found
			// nothing.
			result = 0;
		}

		return result;
	}

	/**
	 * This resets the path index. If no route exists, it leaves mPath null and the length at 0.
	 */
	void FindPath( RoninCharacter ronin, BattleServer server, int iFlags )
	{
		Point position = ronin.GetPosition();
		Point destination = new Point( mTarget.GetX(), mTarget.GetY() );

		mPath = RectGridGraphPathFinder.FindPath( new CastleTileMapGridGraph( ronin, server.GetBattleState().GetCastle(),
                                    server.GetBattleState().GetCharacterMap() ), position, destination, iFlags );

		miCurrentPathIndex = 0;

		if ( mPath != null )
		{
			miPathLength = mPath.GetPointList().size();
		}
		else
		{
			miPathLength = 0;
		}
	}


	int GetPathLength()
	{
		return miPathLength;
	}


	int GetCurrentPathIndex()
	{
		return miCurrentPathIndex;
	}

	boolean IsDone()
	{
		return mbDone;
	}

	/**
	 * The clone has no target or path.
	 */
	public Order Clone() { return new Move(); }

}
