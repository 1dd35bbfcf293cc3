package dravanor.ronin.order;

import dravanor.ronin.terrain.TerrainElement;

/**
 * Walk onto an adjacent tile. Every character has it.
 */
public class Walk extends Traverse
{
	private static int smiClassID;

	public static final String	NAME = "Walk";
	public String GetName () { return NAME; }

	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }

	/**
	 * Mask bit 1, TerrainElement.WALKABLE.
	 */
	public static final int MASK	= TerrainElement.WALKABLE;
	public int GetMask () { return MASK; }

	public Order Clone ()
	{
		return new Walk ();
	}
}
