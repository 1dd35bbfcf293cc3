/*
 * Select order whose Update returns 0 and changes nothing; its name and goal are both "Select",
 * and its flags are Order's default TC_POINT.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

public class Select extends Order
{
	/**
	 * Static, so it is shared by every Select instance.
	 */
	private static int smiClassID;
	private static final String NAME = "Select";

	protected int GetClassID()
	{
		return smiClassID;
	}
	
	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;	
	}

	public String GetGoal()
	{
		return NAME;	
	}

	public String GetName()
	{
		return NAME;	
	}

	public int Update(RoninCharacter whichCharacter, BattleServer whichServer)
	{
		return 0;
	}

	public Order Clone()
	{
		return new Select(); 
	}
}
