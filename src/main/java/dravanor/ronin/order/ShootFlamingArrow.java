/*
 * Fires an arrow at a target tile. Each Update reports a CharacterAttack event for the shooter
 * aimed at that tile. If a Torchbearer stands within one tile of the shooter, it also starts a
 * fire there through Burn. Its flags mark a bounded, ephemeral point target, and it keeps a
 * distance of 2 to 5 tiles.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Torchbearer;
import dravanor.ronin.event.CharacterAttack;

import java.awt.Point;
import java.io.IOException;
import java.util.Enumeration;

public class ShootFlamingArrow extends Order
{
	private static int smiClassID;
	
	public static final String NAME = "Shoot Flaming Arrow";

	public static final int MIN_DISTANCE = 2;
	public static final int MAX_DISTANCE = 5;
	
	public String GetName()
	{
		return NAME;	
	}

	public String GetGoal()
	{
		return NAME;
	}
	
	public Order Clone()
	{
		return new ShootFlamingArrow();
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
	
	public int GetFlags()
	{
		return TC_POINT | TC_BOUNDED | EPHEMERAL;	
	}
	
	public int Update(RoninCharacter character, BattleServer server) throws IOException
	{
		// The victim ID passed is Integer.MIN_VALUE, the same value OrderTarget uses when no
		// character is targeted; the attack is aimed at the target coordinates.
		server.HandleEvent(
			new CharacterAttack(
				character.GetID(), 
				Integer.MIN_VALUE, 
				0,
				true,
				mTarget.GetX(), 
				mTarget.GetY()));

		// Fire starts only with a torchbearer next to the shooter; otherwise the arrow is a plain
		// attack event.
		if(IsBesideTorchbearer(character, server))
			Burn.StartFireOnServer(mTarget.GetX(), mTarget.GetY(), server);
			
		// The fixed return of 500 equals DEFAULT_DELAY.
		return 500;
	}
	
	/*
		Returns whether a torchbearer stands within one tile of the character,
		diagonals included.
	*/
	private boolean IsBesideTorchbearer(RoninCharacter character, BattleServer whichServer)
	{
		// Uses the largest of the x and y gaps. Example: shooter at (4,4) and torch at (5,3) gives
		// max(1,1) = 1, which is beside; a torch at (6,4) gives 2, which is not. A shooter that is
		// itself a Torchbearer counts, at distance 0.
		Point point = character.GetPosition();
		
		for(Enumeration characters = whichServer.GetBattleState().
				GetCharacters().GetEnumeration(); characters.hasMoreElements();)
		{
			Object other = characters.nextElement();
			
			if(other instanceof Torchbearer)
			{
				Point torchPoint = ((Torchbearer)other).GetPosition();
				
				if(Math.max(
					Math.abs(point.x - torchPoint.x), 
					Math.abs(point.y - torchPoint.y)) <= 1)
				{
					return true;
				}
			}	
		}
		
		return false;
	}
}
