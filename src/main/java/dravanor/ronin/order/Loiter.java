package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.IOException;

/**
 * Does nothing but the character's passive orders.
 */
public class Loiter extends Behavior 
{
	/**
	  * The ID of the Orders's class.
	**/
	private static int smiClassID;

	
	protected int GetClassID() { return smiClassID; }
	
	protected void SetClassID( int iID ) { smiClassID = iID; }
	
	/**
	  * The name of the Order.
	**/
	public static final String NAME = "Loiter";


	public String GetName() { return NAME; }


	/**
	  * @param	ronin	The Character whose order is being updated.
	  * @param	server	The BattleServer for the current Battle.
	  * @return	The time this Order takes to finish.
	  * 
	  **/
	public int Update( RoninCharacter ronin, BattleServer server ) throws IOException
	{
		// No fallback delay is added here, so the result may be 0.
		return DoPassiveOrder( ronin, server );
	}
	
	
	public Order Clone() { return new Loiter(); }
		
}
