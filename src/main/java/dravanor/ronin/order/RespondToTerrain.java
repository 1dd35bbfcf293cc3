/*
 * Wraps another order, passed to IndirectOrder, and tags it with the ID of an active terrain
 * element. Its name and goal are both NAME, and GetGoal is final.
 */
package dravanor.ronin.order;

/*
	Indirect order tied to an active terrain element.
*/
public class RespondToTerrain extends IndirectOrder
{
	private int miActiveTerrainID;
	
	public static final String NAME = "Respond To Terrain";

	public String GetName()
	{
		return NAME;
	}
	
	public final String GetGoal()
	{
		return NAME;	
	}
	
	public RespondToTerrain(int iActiveTerrainID, Order whichOrder)
	{
		super(whichOrder);
		miActiveTerrainID = iActiveTerrainID;
	}
	
	public int GetActiveTerrainID()
	{
		return miActiveTerrainID;
	}
}
