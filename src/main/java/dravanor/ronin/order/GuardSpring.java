/*
 * Keeps a character posted at guard points and sends it to the spring point to recover when hurt.
 * The constructor picks one of three strategies, and each Update call dispatches to the matching
 * method. Two of the strategies keep a state machine in miState across calls. They read the
 * battle's character map, where a cell holding Integer.MIN_VALUE is treated as unoccupied. Every
 * strategy falls back to the character's passive order when it does not move, and then to
 * WAIT_DELAY, so Update never returns 0 from these paths.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterMove;
import dravanor.util.ResourceManager;

import java.awt.Point;
import java.io.IOException;
import java.util.Vector;

/**
 * An order for guarding the spring.
 */
public class GuardSpring extends Behavior
{
	/**
	  * The strategy used for this order.
	  **/
	private int miStrategy;
	
	/**
	  * The state of the order.
	  **/
	private int miState;

	/**
	  * Where the spring is.
	  **/
	private Point mSpringPoint;

	/**
	  * Guarding position.
	  **/
	private Point mGuardPoint;

	/**
	  * Backup guarding position.
	  **/
	private Point mBackupPoint;

	/**
	  * The points to guard in a queue.
	  **/
	private Vector mGuardPointQueue;

	/**
	  * The current guard point.
	  **/
	private int miCurrentGuardPoint;

	/**
	  * Strategy with a single guard point.
	  **/
	private static final int STEVE = 1;

	/**
	  * Strategy with a guard point and a backup point.
	  **/
	private static final int JESSE = 2;

	/**
	  * Strategy with a queue of guard points.
	  **/
	private static final int DOV = 3;

	/**
	  * BEGIN state.
	  **/
	private static final int STATE_BEGIN = 0;

	/**
	  * TO_SPRING state.
	  **/
	private static final int STATE_TO_SPRING = 1;

	/**
	  * AT_SPRING state.
	  **/
	private static final int STATE_AT_SPRING = 2;

	/**
	  * TO_BACKUP state.
	  **/
	private static final int STATE_TO_BACKUP = 3;

	/**
	  * AT_BACKUP state.
	  **/
	private static final int STATE_AT_BACKUP = 4;

	/**
	  * TO_GUARD state.
	  **/
	private static final int STATE_TO_GUARD = 5;

	/**
	  * AT_GUARD state.
	  **/
	private static final int STATE_AT_GUARD = 6;

	/**
	  * SWAP state.
	  **/
	private static final int STATE_SWAP = 7;

	/**
	  * Time to wait when the mage can do nothing.
	  **/
	private static final int WAIT_DELAY = 50;

	/**
	  * The name of the order.
	  **/
	private static final String NAME = "Guard Spring";

	/**
	  * The class id.
	  **/
	private static int smiClassID;


	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID( int icID )
	{
		smiClassID = icID;
	}

	public String GetName()
	{
		return NAME;
	}


	/**
	 * Only the single-point strategy uses these two points; mBackupPoint and mGuardPointQueue stay
	 * null.
	 */
	public GuardSpring( Point springPoint, Point guardPoint )
	{
		miStrategy = STEVE;

		mSpringPoint = springPoint;
		mGuardPoint = guardPoint;
	}

	/**
	 * backupPoint must not be null, because Jesse compares positions against it and indexes the
	 * character map with it.
	 */
	public GuardSpring( Point springPoint, Point guardPoint, Point backupPoint )
	{
		miStrategy = JESSE;

		mSpringPoint = springPoint;
		mGuardPoint = guardPoint;
		mBackupPoint = backupPoint;
	}

	/**
	 * The queue must be non-empty and hold only Points, because Dov casts its elements and always
	 * reads element 0.
	 */
	public GuardSpring( Point springPoint, Vector guardPointQueue )
	{
		miStrategy = DOV;

		mSpringPoint = springPoint;
		mGuardPointQueue = guardPointQueue;
	}


	public int Update( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		int result = 0;

		// miStrategy is set only by the constructors, so one of these three cases always runs.
		switch ( miStrategy )
		{
			case STEVE:
			{
				result = Steve( ronin, server );
				break;
			}
			case JESSE:
			{
				result = Jesse( ronin, server );
				break;
			}
			case DOV:
			{
				result = Dov( ronin, server );
				break;
			}
		}

		return result;
	}

	public Order Clone()
	{
		ResourceManager.GetPrintStream().println( "WARNING: GuardSpring.Clone() not implemented" );
		return null;
	}

	/**
	 * Stateless: each call decides afresh from hit points and position.
	 */
	private int Steve( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		int result = 0;
		Point position = ronin.GetPosition();

		// Below half health the character heads for the spring; with 40 max hit points, 40 >> 1 is
		// 20, so at 19 it goes.
		if ( ronin.GetHitPoints() < ( ronin.GetMaxHitPoints() >> 1 ) )
		{
			result = MoveToward( ronin, server, mSpringPoint, 0 );
		}
		else if ( ( position.x != mSpringPoint.x ) || ( position.y != mSpringPoint.y ) || ( ronin.GetHitPoints() == ronin.GetMaxHitPoints() ) )
		{
			// A character already on the spring that has at least half but not full health matches
			// neither branch. It stays put, and its result falls through to the passive order.
			result = MoveToward( ronin, server, mGuardPoint, 0 );
		}

		if ( result == 0 )
		{
			result = DoPassiveOrder( ronin, server );
		}

		if ( result == 0 )
		{
			result = WAIT_DELAY;
		}

		return result;
	}

	/**
	 * The transition checks run in sequence, so one call can pass through several states. For
	 * example, arriving at the backup point while the guard tile is empty moves from TO_BACKUP to
	 * AT_BACKUP to TO_GUARD and starts walking in the same call.
	 */
	private int Jesse( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		int result = 0;
		int[][] characterMap = server.GetBattleState().GetCharacterMap();
		Point position = ronin.GetPosition();

		// make transitions

		if ( miState == STATE_BEGIN )
		{
			if ( position.x == mGuardPoint.x && position.y == mGuardPoint.y )
			{
				miState = STATE_AT_GUARD;
			}
			else if ( position.x == mBackupPoint.x && position.y == mBackupPoint.y )
			{
				miState = STATE_AT_BACKUP;
			}
			else if ( position.x == mSpringPoint.x && position.y == mSpringPoint.y )
			{
				miState = STATE_AT_SPRING;
			}
			else
			{
				miState = STATE_TO_GUARD;
			}
		}

		// Reaching the guard point while heading for or waiting at the backup point counts as
		// guarding.
		if ( ( miState == STATE_TO_BACKUP ) || ( miState == STATE_AT_BACKUP ) )
		{
			if ( position.x == mGuardPoint.x && position.y == mGuardPoint.y )
			{
				miState = STATE_AT_GUARD;
			}
		}

		if ( miState == STATE_TO_SPRING )
		{
			if ( position.x == mSpringPoint.x && position.y == mSpringPoint.y )
			{
				miState = STATE_AT_SPRING;
			}
		}

		if ( miState == STATE_AT_SPRING )
		{
			if ( ronin.GetHitPoints() == ronin.GetMaxHitPoints() )
			{
				miState = STATE_TO_BACKUP;
			}
		}

		if ( miState == STATE_TO_BACKUP )
		{
			if ( position.x == mBackupPoint.x && position.y == mBackupPoint.y )
			{
				miState = STATE_AT_BACKUP;
			}
		}

		if ( miState == STATE_AT_BACKUP )
		{
			// The waiting character takes the guard tile only once that tile is empty.
			if ( characterMap[ mGuardPoint.y ][ mGuardPoint.x ] == Integer.MIN_VALUE )
			{
				miState = STATE_TO_GUARD;
			}
		}

		if ( miState == STATE_TO_GUARD )
		{
			if ( position.x == mGuardPoint.x && position.y == mGuardPoint.y )
			{
				miState = STATE_AT_GUARD;
			}
		}

		if ( miState == STATE_AT_GUARD )
		{
			// The swap happens only when a partner holds the backup tile and this character is
			// below half health. It returns 500 without acting, so the swap itself runs on the
			// next call.
			if ( characterMap[ mBackupPoint.y ][ mBackupPoint.x ] != Integer.MIN_VALUE && ronin.GetHitPoints() < ( ronin.GetMaxHitPoints() >> 1 ) )
			{
				miState = STATE_SWAP;
				return 500;
			}
		}

		// do transition work

		switch ( miState )
		{
			case STATE_AT_GUARD:
			{
				// do nothing
				break;
			}

			case STATE_TO_GUARD:
			{
				result = MoveToward( ronin, server, mGuardPoint, 0 );
				break;
			}

			case STATE_AT_SPRING:
			{
				// do nothing
				break;
			}

			case STATE_TO_SPRING:
			{
				result = MoveToward( ronin, server, mSpringPoint, 0 );
				break;
			}

			case STATE_AT_BACKUP:
			{
				// do nothing
				break;
			}

			case STATE_TO_BACKUP:
			{
				result = MoveToward( ronin, server, mBackupPoint, 0 );
				break;
			}

			case STATE_SWAP:
			{
				// Checked before MoveToward, so it reflects whether the character is leaving the
				// guard tile.
				boolean occupyingGuard = ( characterMap[ mGuardPoint.y ][ mGuardPoint.x ] == ronin.GetID() ) ? true : false;
				result = MoveToward( ronin, server, mSpringPoint, 0 );

				// Only if the character actually stepped off the guard tile is the backup occupant
				// ordered onto it, so the guard post stays manned.
				if ( occupyingGuard && result > 0 )
				{
					int occupyingBackupID = characterMap[ mBackupPoint.y ][ mBackupPoint.x ];

					if ( occupyingBackupID != Integer.MIN_VALUE && occupyingBackupID != ronin.GetID() )
					{
						server.HandleEvent( new CharacterMove( characterMap[ mBackupPoint.y ][ mBackupPoint.x ], (short)mGuardPoint.x, (short)mGuardPoint.y ) );
					}
				}

				// TO_SPRING is set even if the step failed; the next call retries the move toward
				// the spring.
				miState = STATE_TO_SPRING;
				break;
			}
		}

		if ( result == 0 )
		{
			result = DoPassiveOrder( ronin, server );
		}

		if ( result == 0 )
		{
			result = WAIT_DELAY;
		}

		return result;
	}

	/**
	 * Walks the queue from point 0 toward the last point and goes to the spring when someone else
	 * fills point 0 behind it.
	 */
	private int Dov( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		int result = 0;
		Point position = ronin.GetPosition();

		// make transitions

		if ( miState == STATE_BEGIN )
		{
			// If the character already stands on a queue point, it adopts that index; otherwise it
			// heads for point 0.
			miState = STATE_TO_GUARD;

			int totalPoints = mGuardPointQueue.size();

			for (int i = 0; i < totalPoints; i++)
			{
				Point guardPoint = (Point)mGuardPointQueue.elementAt( i );

				if ( position.x == guardPoint.x && position.y == guardPoint.y )
				{
					miState = STATE_AT_GUARD;
					miCurrentGuardPoint = i;
					break;
				}
			}
		}

		// This state both checks arrival and steps toward the spring in the same call.
		if ( miState == STATE_TO_SPRING )
		{
			if ( position.x == mSpringPoint.x && position.y == mSpringPoint.y )
			{
				miState = STATE_AT_SPRING;
			}
			else
			{
				result = MoveToward( ronin, server, mSpringPoint, 0 );
			}
		}

		if ( miState == STATE_AT_SPRING )
		{
			if ( ronin.GetHitPoints() == ronin.GetMaxHitPoints() )
			{
				// Once healed the character restarts at point 0, not at the point it left.
				miState = STATE_TO_GUARD;
			}
		}

		if ( miState == STATE_TO_GUARD )
		{
			Point guardPoint = (Point)mGuardPointQueue.elementAt( 0 );

			if ( position.x == guardPoint.x && position.y == guardPoint.y )
			{
				miState = STATE_AT_GUARD;
				miCurrentGuardPoint = 0;
			}
			else
			{
				result = MoveToward( ronin, server, guardPoint, 0 );
			}
		}

		if ( miState == STATE_AT_GUARD )
		{
			int[][] characterMap = server.GetBattleState().GetCharacterMap();

			// With a queue of 3 the last index is 2; the character waits there until point 0 is
			// occupied.
			if ( miCurrentGuardPoint == ( mGuardPointQueue.size() - 1 ) )
			{
				Point guardPoint = (Point)mGuardPointQueue.elementAt( 0 );

				if ( characterMap[ guardPoint.y ][ guardPoint.x ] != Integer.MIN_VALUE )
				{
					miState = STATE_TO_SPRING;
				}
			}
			else
			{
				result = MoveToward( ronin, server, (Point)mGuardPointQueue.elementAt( miCurrentGuardPoint + 1 ), 0 );

				// The index advances after any successful step toward the next point, not only on
				// arrival at that point.
				if ( result > 0 )
				{
					miCurrentGuardPoint++;
				}
			}
		}

		if ( result == 0 )
		{
			result = DoPassiveOrder( ronin, server );
		}

		if ( result == 0 )
		{
			result = WAIT_DELAY;
		}

		return result;
	}

}
