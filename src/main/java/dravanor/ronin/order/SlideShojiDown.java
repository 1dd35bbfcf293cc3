/*
 * Ephemeral action with a bounded point target. On update it finds the active terrain element at
 * the target tile and, if that element is a Shoji, slides it down at that tile. Every update
 * returns DEFAULT_DELAY, whether or not anything moved.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Shoji;

public class SlideShojiDown extends Action
{
	private static int smiClassID;
	
	public static final String NAME = "Slide Shoji DOWN";
	
	public int GetFlags()
	{
		return TC_POINT | TC_BOUNDED | EPHEMERAL;	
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
		ActiveTerrainElement activeTerrainElement = whichServer.GetBattleState().GetCastle()
			.GetActiveTerrain(mTarget.GetX(), mTarget.GetY());

		// An empty tile has no terrain to act on, so the action just costs its delay.
		if(activeTerrainElement == null)
			return DEFAULT_DELAY;
			
		// Active terrain of any other type is left unchanged.
		if(activeTerrainElement instanceof Shoji)
		{
			((Shoji)activeTerrainElement).SlideDown(mTarget.GetX(), mTarget.GetY());
		}
		
		return DEFAULT_DELAY;
	}
	
	protected int GetClassID()
	{
		return smiClassID;
	}
	
	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;	
	}

	/**
	 * The clone starts with no character or target, so Init must run before it is used.
	 */
	public Order Clone()
	{
		return new SlideShojiDown(); 
	}
}
