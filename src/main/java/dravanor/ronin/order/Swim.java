/*
 * A Traverse for SWIMABLE tiles, with its own class ID slot and a Clone that copies no state.
 */
package dravanor.ronin.order;

import dravanor.ronin.terrain.TerrainElement;

/**
 * Swim onto an adjacent tile.
 */
public class Swim extends Traverse
{
	/**
	 * Kept separate from Walk's field so each Traverse subclass holds its own registered ID.
	 */
	private static int smiClassID;

	public static final String	NAME = "Swim";
	public String GetName () { return NAME; }

	protected int GetClassID () { return smiClassID; }
	protected void SetClassID (int iClassID) { smiClassID = iClassID; }

	/**
	 * Mask bit 2, TerrainElement.SWIMABLE.
	 */
	public static final int MASK	= TerrainElement.SWIMABLE;
	public int GetMask () { return MASK; }

	public Order Clone ()
	{
		return new Swim ();
	}
}
