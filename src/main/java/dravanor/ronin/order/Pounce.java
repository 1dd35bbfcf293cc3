/*
 * Pounce tries three steps in order: strike or move toward the closest enemy, then move toward the
 * stored pounce point, then fall back to the passive order. A step that returns 0 passes control
 * to the next step. The pounce point is carried through PackMe and UnPackMe after the base order
 * fields.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Pounce extends Behavior
{
	private Point mPouncePoint;
	
	public static final String NAME = "Pounce";
		
	protected static int smiClassID;
	
	protected int GetClassID()
	{
		return smiClassID;
	}
	
	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;	
	}
	
	public String GetName()
	{
		return Pounce.NAME;
	}
	
	public Pounce()
	{
		mPouncePoint = new Point(0,0);
	}
	
	public Pounce(Point pouncePoint)
	{
		// Copies the point, so later changes to the caller's Point do not move the pounce target.
		mPouncePoint = new Point(pouncePoint.x, pouncePoint.y);
	}
	
	public int Update(RoninCharacter whichCharacter, BattleServer whichServer) throws IOException
	{
		int result = 0;
		RoninCharacter closestEnemy = ComplexOrder.GetClosestEnemy(whichCharacter, whichServer);
			
		if(closestEnemy != null)
		{
			result = StrikeOrMoveToward(whichCharacter, whichServer, closestEnemy);
		}
		
		if(result == 0)
			result = MoveToward(whichCharacter, whichServer, mPouncePoint, 1); 
	
		if(result == 0)
		{
			result = DoPassiveOrder(whichCharacter, whichServer);
		}
		
		return result;
	}

	public Order Clone()
	{
		return new Pounce(mPouncePoint);
	}

	/**
	 * x and y are written as shorts, so values outside the 16-bit range wrap; UnPackMe reads them
	 * back in the same order.
	 */
	protected void PackMe(DataOutputStream ioDataOut) throws IOException
	{
		super.PackMe(ioDataOut);
		ioDataOut.writeShort(mPouncePoint.x);
		ioDataOut.writeShort(mPouncePoint.y);
	}

	protected void UnPackMe(DataInputStream ioDataIn) throws IOException
	{
		super.UnPackMe(ioDataIn);
		// Writes into the Point made by the constructor; the no-argument constructor supplies
		// (0,0), so it is never null here.
		mPouncePoint.x = ioDataIn.readShort();
		mPouncePoint.y = ioDataIn.readShort();
	}
}
