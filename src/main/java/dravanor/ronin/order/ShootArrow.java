/*
 * A Strike that differs from its parent only in its name and in the distance it keeps from the
 * target: 2 to 5, instead of Order's default of 1 to 1.
 */
package dravanor.ronin.order;

public class ShootArrow extends Strike
{
	private static int smiClassID;
	
	public static final String NAME = "Shoot Arrow";

	public static final int MIN_DISTANCE = 2;
	public static final int MAX_DISTANCE = 5;
	
	public String GetName()
	{
		return NAME;	
	}
	
	protected int GetClassID()
	{
		return smiClassID;
	}
	
	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;	
	}	

	public int GetMinDistance()
	{
		return MIN_DISTANCE;	
	}
	
	public int GetMaxDistance()
	{
		return MAX_DISTANCE;	
	}
	
	/**
	 * The clone starts with no character or target.
	 */
	public Order Clone()
	{
		return new ShootArrow();
	}
}
