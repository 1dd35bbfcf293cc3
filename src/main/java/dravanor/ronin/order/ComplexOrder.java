package dravanor.ronin.order;

import dravanor.graphics.TileMap;
import dravanor.ronin.BattleServer;
import dravanor.ronin.CastleTileMapGridGraph;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.RectGridGraphPath;
import dravanor.util.RectGridGraphPathFinder;

import java.awt.Point;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;

/**
 * An Order that must call other Order instances in 
 * order to complete.
 * 
 * A ComplexOrder is also an abstract Order type, as
 * it effectively has no Update method - it must be
 * subclassed.
 */
public abstract class ComplexOrder extends Order
{
	/**
	 * Target the cached path was built for; the stack holds its remaining steps, next step on top.
	 */
	private int			miMoveTowardX;
	private int			miMoveTowardY;
	private Stack		mMoveTowardPoints = new Stack ();

	/**
	 * Ranges in tiles, measured as the larger of the x and y distances, so a diagonal neighbour is
	 * 1 away.
	 */
	private static final int HIGH_AGGRESSION_RANGE = 5;
	private static final int LOW_AGGRESSION_RANGE = 3;
	/**
	 * Returns the nearest living, visible character with another owner within 5 tiles, or null. On
	 * ties the first one found is kept, since the test is strictly less.
	 */
	protected static RoninCharacter GetClosestEnemy (RoninCharacter character, BattleServer server)
	{
		int				iBest;
		RoninCharacter	pBest;
		int				iRange;

		// which enemy is closest and visible?

		iBest = Integer.MAX_VALUE;
		pBest = null;

		Point		myPoint = character.GetPosition ();
		for (Enumeration enu = server.GetBattleState ().GetCharacters ().GetEnumeration ();
			 enu.hasMoreElements ();)
		{
			RoninCharacter p = (RoninCharacter)enu.nextElement ();
	
			if (p.GetOwnerID () != character.GetOwnerID ())
			{
				if (p.GetHitPoints () == 0)
					continue;

				Point	point = p.GetPosition ();
				iRange = Math.max (Math.abs (myPoint.x - point.x), Math.abs (myPoint.y - point.y));
				if (iRange <= HIGH_AGGRESSION_RANGE &&
					iRange < iBest &&
					p.CanBeSeenBy (character))
				{
					iBest = iRange;
					pBest = p;
				}
			}
		}
		
		return pBest;
	}


	/*
	 * Strike an enemy given that they have already been
	 * positively identified.
	 * 
	 * @param	character our Character
	 * @param	server the BattleServer
	 * @param	closest this is the enemy we are going to strike
	 */
	protected static int StrikeEnemy (RoninCharacter character, BattleServer server, RoninCharacter closest) throws IOException
	{
		int		iRange;

		Point		point = closest.GetPosition ();
		Point		myPoint = character.GetPosition ();

		iRange = Math.max (Math.abs (point.x - myPoint.x), Math.abs (point.y - myPoint.y));

		Order o;
		for (Enumeration enu = character.GetStrikeOrderList ().GetEnumeration ();
			 enu.hasMoreElements ();)
		{
			o = (Order)enu.nextElement ();
			// The first strike order whose bounds hold the range is used; unbounded orders always
			// qualify. Only one order is tried per call.
			if (o.IsBounded () &&
				(o.GetMinDistance () > iRange ||
				 o.GetMaxDistance () < iRange))
				continue;
			
			// Init reuses the order object from the character's list, overwriting its previous
			// target.
			o.Init (character.GetID (), new OrderTarget (closest));
			return o.Update (character, server);
		}
		
		// No usable strike order means 0, that is, no strike.
		return 0;
	}


	/**
	 * Perform a passive order, if possible.
	 * 
	 * @param	character our Character
	 * @param	server the BattleServer
	 */
	protected int DoPassiveOrder (RoninCharacter character, BattleServer server) throws IOException
	{
		// find the closest enemy.

		RoninCharacter	closest = GetClosestEnemy (character, server);
		if (closest == null)
			return 0;

		// calculate our distance to this enemy.

		Point		point;
		Point		myPoint;
		int			iRange;

		// if our victim is in range, strike - unless you are 
		// aggresive and he is far away.  Otherwise, move
		// toward him.
	
		int iAggressionLevel = character.GetAggression ();
		
		// Aggression 0 never moves; it only strikes what is already in range.
		if (iAggressionLevel == 0)
			return StrikeEnemy (character, server, closest);

		// look for an enemy in range.

		int iAggression = Math.abs (iAggressionLevel);

		point = closest.GetPosition ();
		myPoint = character.GetPosition ();

		iRange = Math.max (Math.abs (point.x - myPoint.x), Math.abs (point.y - myPoint.y));

		// Magnitude 1 engages within 3 tiles, larger magnitudes within 5. A positive sign
		// advances, a negative sign retreats.
		if (iRange > HIGH_AGGRESSION_RANGE || 
			(iAggression == 1 && iRange > LOW_AGGRESSION_RANGE))
		{
			// too far away.
		}
		else if (iAggressionLevel > 0)
			return StrikeOrMoveToward (character, server, closest);
		else
			return MoveAwayFromOrStrike (character, server, closest);

		return 0;
	}

	
	/*
	 * Strike or move toward, whichever is possible.
	 */
	protected int StrikeOrMoveToward (RoninCharacter character, BattleServer server, RoninCharacter closest) throws IOException
	{
		int iRet;
		
		// first try striking him...

		iRet = StrikeEnemy (character, server, closest);
		if (iRet != 0)
			return iRet;

		return MoveToward (character, server, closest.GetPosition (), 0);	
	}


	/*
	 * Move away from enemy, or strike if that is not possible.
	 */
	protected int MoveAwayFromOrStrike (RoninCharacter character, BattleServer server, RoninCharacter closest) throws IOException
	{
		int iRet;

		// we can't get any further than this.. otherwise,
		// strike back.

		iRet = MoveAwayFrom (character, server, closest.GetPosition ());
		if (iRet != 0)
			return iRet;

		return StrikeEnemy (character, server, closest);		
	}


	/*
	 * Move away from this point (if possible, of course).
	 */
	protected int MoveAwayFrom (RoninCharacter character, BattleServer server, Point point) throws IOException
	{
		TileMap		pMap;
		int			iWidth;
		int			iHeight;

		Point myPoint = character.GetPosition ();

		int		dx = myPoint.x - point.x;
		int		dy = myPoint.y - point.y;

		// Retreat at least 2 tiles on each axis; a zero offset counts as positive. Example: me
		// (10,10), enemy (11,13) gives dx -2, dy -3 and target (8,7).
		if (dx < 0)
			dx = Math.min (-2, dx);
		else
			dx = Math.max (2, dx);

		if (dy < 0)
			dy = Math.min (-2, dy);
		else
			dy = Math.max (2, dy);

		int new_x = myPoint.x + dx;
		int new_y = myPoint.y + dy;

		// clamp to the map bounds.

		pMap = server.GetBattleState ().GetMap ();
		iWidth = pMap.GetWidth ();
		iHeight = pMap.GetHeight ();

		// Clamped so the retreat target stays on the map.
		if (new_x > iWidth - 1)
			new_x = iWidth - 1;
		if (new_y > iHeight - 1)
			new_y = iHeight - 1;
		if (new_x < 0)
			new_x = 0;
		if (new_y < 0)
			new_y = 0;
		
		return MoveToward (character, server, new Point (new_x, new_y), 0);
	}


	/*
	 * Move one step toward the target.
	 */
	protected int MoveToward (RoninCharacter character, BattleServer server, Point point, int flags) throws IOException
	{
		RectGridGraphPath		path;

		// is this the first time you have heard of this object?
		//  ..or was your last path utterly wrong?

		for (int loop = 0; loop < 2; ++loop)
		{
			// can we use our premade path, or was our last path minutely different
			//  from the current target?

			if (point.x == miMoveTowardX && point.y == miMoveTowardY && !mMoveTowardPoints.empty ())
			{
				// The cached path is reused only while the target is unchanged.
				Point step = (Point)mMoveTowardPoints.pop ();

				int iRet = Step (character, server, step.x, step.y);
				if (iRet > 0)
					return iRet;
			}

			// Reached when the target moved, the path ran out or its step failed; the cached steps
			// are dropped and a new path is built.
			mMoveTowardPoints.removeAllElements ();

			if (loop == 2)
			{
				// none of our logic worked.
				break;
			}

			// construct a path.

			miMoveTowardX = point.x;
			miMoveTowardY = point.y;

			// The path starts from the current position; the second pass tries the first step of
			// this new path.
			path = RectGridGraphPathFinder.FindPath (new CastleTileMapGridGraph 
				(character, server.GetBattleState ().GetCastle (), server.GetBattleState ().GetCharacterMap ()),
				character.GetPosition (), point, flags);

			// No path gives 0, that is, no step.
			if (path == null)
				break;

			// take only one-half of this thing.

			path.StackFirstHalf (mMoveTowardPoints);
		}
		// Zero means no step was taken this call.
		return 0;
	}


	/*
	 * Create a step.
	 */
	protected static int Step (RoninCharacter character, BattleServer server, int x, int y) throws IOException
	{
		TileMap	pMap;

		pMap = server.GetBattleState ().GetMap ();
		// Off-map tiles give 0 without consulting any order.
		if (x < 0 || y < 0 ||
			x >= pMap.GetWidth () || y >= pMap.GetHeight ())
		{
			return 0;
		}

		// get traverse orders that can be executed on the target.

		OrderList	traverse;
		traverse = character.GetTraverseOrderList ();

		// get orders from the castle.

		OrderList	castleOrders;
		castleOrders = new OrderList ();
		server.GetBattleState ().GetCastle ().GetOrders (x, y, castleOrders);

		// intersect.

		OrderList	orders;
		// Only tile orders with the goal "Traverse" are considered, matched against the
		// character's own traverse orders.
		orders = castleOrders.GetOrdersByGoal (Traverse.GOAL);
		orders = new OrderList (traverse, orders);

		if (orders.GetLength () > 0)
		{
			// The first match wins; the target carries ID 0 and the tile coordinates.
			Order o = orders.GetFirstOrder ();
			
			o.Init (character.GetID (), new OrderTarget (0, (short)x, (short)y));

			return o.Update (character, server);
		}
		
		return 0;
	}
}
