package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;

/**
 * Encapsulates another order.  On update this order removes itself and makes the
 * encapsulated order the current one.
 */
public class IndirectOrder extends Order
{
	/**
	  * Order the user of this IndirectOrder should do.
	  **/
	private Order mOrder;


	protected static int smiClassID;
	 
	protected int GetClassID() { return smiClassID; }
	
	protected void SetClassID( int icID ) { smiClassID = icID; }

	/**
	  * The name of the order.
	  **/
	private static final String NAME = "Indirect Order";

	
	/**
	  * @param order	Order that will be done immediately following this one.
	  **/
	public IndirectOrder( Order order )
	{
		mOrder = order;
	}

	public String GetName() { return NAME; }

	public String GetGoal() { return NAME; }


	/**
	 * The clone wraps the same order instance, not a copy.
	 */
	public Order Clone() { return new IndirectOrder( mOrder ); }


	/**
	 * It removes itself before installing the wrapped order, so it runs only once. Later updates
	 * go straight to the wrapped order.
	 */
	public int Update( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		ronin.RemoveCurrentOrder( this );
		ronin.SetCurrentOrder( mOrder );

		return mOrder.Update( ronin, server );
	}
}
