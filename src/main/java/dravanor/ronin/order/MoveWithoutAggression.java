package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

/**
 * An implementation of the "Move without Agression" goal.
 */
public class MoveWithoutAggression extends Action 
{
	/**
	  * The ID of the Order's class.
	**/
	private static int smiClassID;

	/**
	  * Spot to which the lead Ronin is moving.
	**/
	private Point mDest;


	public boolean IsMatchRequired() { return false; }


	/**
	  * The name the the Order.
	**/
	public static final String NAME = "Move Without Aggression";
	
	
	public String GetName() { return NAME; }
	
	public String GetGoal() { return NAME; }
	
	protected int GetClassID() { return smiClassID; }
	
	protected void SetClassID( int icID ) { smiClassID = icID; }

	/**
	  * @param	ronin	The Ronin whose order is being updated.
	  * @param	server	The BattleServer for the current Battle.
	  * @return	The time this Order takes to finish.
	  * 
	  **/
	public int Update( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		if ( mDest == null )
		{
			// The destination is read from the target once, on the first update, and then kept.
			mDest = new Point( mTarget.GetX(), mTarget.GetY() );
		}

		Point position = ronin.GetPosition();

		// On arrival the order removes itself and returns 0.
		if ( mDest.x == position.x && mDest.y == position.y )
		{
			ronin.RemoveCurrentOrder( this );
			return 0;
		}

		// No path is stored; each update steps toward mDest. Passive orders run only when that
		// step returns 0.
		int result = MoveToward( ronin, server, mDest, 0 );

		if ( result == 0 )
		{
			result = DoPassiveOrder( ronin, server );
		}

		return result;
	}
	
	
	public Order Clone() { return new MoveWithoutAggression(); }	

}
