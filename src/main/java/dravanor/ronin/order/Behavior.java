package dravanor.ronin.order;

/**
 * Behavior is a series of goals, each of which may 
 * or may not be aborted at any point by pertinent events.
 */
public abstract class Behavior extends ComplexOrder
{
	private static final String GOAL = "Behave";

	/*
	 * Return the complex goal.
	 */
	public String GetGoal ()
	{
		// Every Behavior reports this same goal.
		return GOAL;
	}

	/*
	 * Return flags belonging to this Order.
	 */
	public int GetFlags ()
	{
		// Shared by all behaviors.
		return PERMANENT | TC_NONE;
	}
}
