package dravanor.ronin.order;

/**
 * An Action is a set of one more goals that a target performs.
 * 
 * The goal of the target is to accomplish a specific behavior.
 */
public abstract class Action extends ComplexOrder
{
	/*
	 * Return flags belonging to this Order.
	 */
	public int GetFlags ()
	{
		// Attack and BashAquaduct return their own values.
		return MATCH_REQUIRED | TC_POINT;
	}
}
