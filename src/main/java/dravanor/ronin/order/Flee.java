package dravanor.ronin.order;

import dravanor.graphics.TileMap;
import dravanor.ronin.Army;
import dravanor.ronin.BattleServer;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterEscape;

import java.awt.Point;
import java.io.IOException;
import java.util.Random;

/**
  * 
  * The Flee class order a Ronin to return from whence it came.
  * 
  * @see Order
  */

public class Flee extends Behavior
{
	/**
	  * The name of the Order.
	**/
	public static final String NAME = "Leave";
	
	/**
	  * The ID of the Order's class.
	**/
	private static int smiClassID;
	
	/**
	  * The Move with which the Flee normally paths to an edge 
	  * of the Castle's TileMap .
	**/
	private Move mMove;

	/**
	  * A random number generator.
	**/
	private static Random smRandom = new Random();
	
	/**
	  * The aggressiveness level of the Ronin.
	**/
	private int miAgressivenessLevel;
	
	
	//From Order:
	
	/**
	  *	Returns the name of the Order.
	  *
	  * @return	The name of the Order.
	**/
	public String GetName() { return NAME; }

	/**
	 * The class ID is static, so every Flee shares one value, and SetClassID changes it for all of
	 * them.
	 */
	protected int GetClassID() { return smiClassID; }
	
	protected void SetClassID(int id) { smiClassID = id; }

	public int GetFlags() { return TC_NONE; }


	//From Behavior:

	/**
	  *
	  *	NOTE: Once the character stands on an edge of the map it escapes,
	  *		or drops this order if its army is already full.
	  *
	  **/
	public int Update(RoninCharacter character, BattleServer server) throws IOException
	{
		miAgressivenessLevel = character.GetAggression();
		
		Castle castle = server.GetBattleState().GetCastle();
		Point position = character.GetPosition();
		int width = castle.mTileMap.GetWidth();
		int height = castle.mTileMap.GetHeight();

		// The Move is built and followed only while the character stands off every map edge and a
		// battle is running. Standing on row or column 0 or the last one, or being out of battle,
		// goes to the leave branch.
		if ((position.x != 0) && (position.y != 0) && (position.x != width - 1) && (position.y != height - 1) && (server.mbIsInBattle))
		{
			// The edge target is chosen once. The same Move is reused on later updates until it
			// reports done.
			if (mMove == null)
			{
				short flagX = 20;
				short flagY = 20;
				
				boolean foundPathToEdge = false;
				
				int distanceX;
				int distanceY;
				int mapX;
				int mapY;
				
				// Distance to the nearer left or right edge, and that edge's column.
				if (position.x <= width / 2)
				{
					distanceX = position.x;
					mapX = 0;
				}
				else
				{
					// For example, width 20 and x 15 give distanceX 5 and edge column 19.
					distanceX = width - position.x;
					mapX = width - 1;
				}
				
				// Distance to the nearer top or bottom edge, and that edge's row.
				if (position.y <= height / 2)
				{
					distanceY = position.y;
					mapY = 0;
				}
				else
				{
					distanceY = height - position.y;
					mapY = height - 1;
				}
				
				// Search the nearest edge for a free, crossable tile.
				if (distanceX > distanceY)
				{
					// The nearer edge is a row here, so columns from x - distanceY to x +
					// distanceY + 1 are tried. For example, x 10 and distanceY 3 test columns 7 to
					// 14. Columns off the map fail TestForCrossability.
					int start = position.x - distanceY;
					
					for (int offset = 0; offset <= distanceY * 2 + 1; offset++)
					{
						flagX = (short) (start + offset);
						flagY = (short) mapY;
						
						if (TestForCrossability(flagX, flagY, character, server))
						{
							foundPathToEdge = true;
							break;
						}
					}
				}
				else
				{
					int start = position.y - distanceX;
					
					for (int offset = 0; offset <= distanceX * 2 + 1; offset++)
					{
						flagY = (short) (start + offset);
						flagX = (short) mapX;
						
						if (TestForCrossability(flagX, flagY, character, server))
						{
							foundPathToEdge = true;
							break;
						}
					}
				}
				
				if(foundPathToEdge == true)
				{
					mMove = new Move();			
					mMove.Init(character.GetID(), new OrderTarget(new Point (flagX, flagY)));
					mMove.FindPath(character, server, 0);
					// A crossable edge tile with no path to it (across water) is no way out.
					if(mMove.GetPathLength() == 0)
						foundPathToEdge = false;
				}
				if(foundPathToEdge == false)
				{
					// If no tile passed, the code picks a horizontal or vertical edge with equal
					// odds, then a random tile along it.
					if((smRandom.nextInt() & 0x1) == 0)
					{
						flagX = (short) Math.abs(smRandom.nextInt() % width);
						flagY = (short) ((smRandom.nextInt() & 0x1) * (height - 1));
					}
					else
					{
						flagX = (short) ((smRandom.nextInt() & 0x1) * (width - 1));
						flagY = (short) Math.abs(smRandom.nextInt() % height);
					}
					
					mMove = new Move();			
					mMove.Init(character.GetID(), new OrderTarget(new Point (flagX, flagY)));
					mMove.FindPath(character, server, 0);
				
				}

			}
			
			// A finished Move is dropped, so the next update searches again from the new position.
			if ((mMove != null) && (mMove.IsDone() == true))
        		mMove = null;
        	
        	if(mMove != null)
            	return mMove.Update(character, server);
        	else 
        	{
    			return 500;
    		}
    	}
    	else
    	{
    		// Only the army returned by Peek is checked. If it is full, the character gives up
    		// this order instead of escaping. Either way this returns 0.
    		Army army = (Army) server.GetBattle().mClient.mPlayer.mArmies.Peek();
    		
    		if(army.IsFull() == true)
				character.RemoveCurrentOrder(this);
    		else
    			server.HandleEvent(new CharacterEscape(character.miID));

    		return 0;
    	}
	}
	
	/**
	 * A tile counts only if it is unoccupied, lies inside the map, and at least one order results
	 * from combining the character's traverse orders with the tile's "Traverse" orders (active
	 * terrain included).
	 */
	public static boolean TestForCrossability(short testX, short testY, RoninCharacter character, BattleServer server)
	{
        TileMap testMap = server.GetBattleState().GetMap();
        int width = testMap.GetWidth();
		int height = testMap.GetHeight();
		boolean reachable;

		if((testX < 0) || (testY < 0) || (testX > width - 1) || (testY > height  - 1))
			return false;
		else if(server.GetBattleState().IsOccupied(new Point (testX, testY)) == false)
		{
			OrderList traverseOrders = character.GetTraverseOrderList();
			OrderList castleOrders = new OrderList();
			server.GetBattleState().GetCastle().GetOrders(testX, testY, castleOrders);
			castleOrders = castleOrders.GetOrdersByGoal(Traverse.GOAL);
			OrderList orders = new OrderList(traverseOrders, castleOrders);
			
			if(orders.GetLength() > 0)
				reachable = true;
			else
				reachable = false;
		}
		else
			reachable = false;
		
		return reachable;
	}


	public Order Clone() { return new Flee(); }
	
}
