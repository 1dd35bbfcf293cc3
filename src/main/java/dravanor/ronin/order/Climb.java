package dravanor.ronin.order;

import dravanor.ronin.terrain.TerrainElement;

/**
 * Climb between two points.
 */
public class Climb extends Traverse
{
	/**
	 * Static, so SetClassID on any Climb sets the ID for all of them.
	 */
	private static int smiClassID;

	public static final String	NAME = "Climb";
	public String GetName () { return NAME; }

	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }
	
    /**
     * Mask bit 4, returned by GetMask for every Climb.
     */
    public static final int MASK	= TerrainElement.CLIMBABLE;
	public int GetMask () { return MASK; }	

	/*
	 * Get an estimate of the delay in milliseconds.
	 */
	public int GetDelayEstimate () { return 250; }

    /**
     * Create a copy of this object.
     */
    public Order Clone ()
    {
        return new Climb ();
    }
}
