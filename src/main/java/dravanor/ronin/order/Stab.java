package dravanor.ronin.order;

/**
 * The common melee strike at an adjacent character.
 */
public class Stab extends Strike
{
	private static int smiClassID;
	
	public static final String NAME = "Stab";
	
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

	public Order Clone()
	{
		return new Stab();
	}
}
