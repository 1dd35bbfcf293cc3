/*
 * Holds an order's target as an optional character ID plus a tile position stored as two shorts.
 * PackMe and UnPackMe move it to and from a data stream as one int followed by two shorts, 8 bytes
 * in all.
 */
package dravanor.ronin.order;

import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class OrderTarget
{
	private int miCharacterID;
	private short msX;
	private short msY;
	
	public OrderTarget()
	{
		// Integer.MIN_VALUE marks that no character is targeted; -1,-1 is the default position.
		miCharacterID = Integer.MIN_VALUE;
		msX = -1;
		msY = -1;
	}
	
	public OrderTarget(int iCharacterID, short sX, short sY)
	{
		miCharacterID = iCharacterID;
		msX = sX;
		msY = sY;
	}
	
	public OrderTarget(short sX, short sY)
	{
		miCharacterID = Integer.MIN_VALUE;
		msX = sX;
		msY = sY;
	}
	
	public OrderTarget(Point thePoint)
	{
		miCharacterID = Integer.MIN_VALUE;
		// The casts keep only the low 16 bits, so coordinates outside -32768..32767 wrap.
		msX = (short)thePoint.x;
		msY = (short)thePoint.y;
	}
	
	/**
	 * Records the character's position at this moment; the target does not follow later moves.
	 */
	public OrderTarget(RoninCharacter theTarget)
	{
		miCharacterID = theTarget.GetID();
		Point thePoint = theTarget.GetPosition();
		msX = (short)thePoint.x;
		msY = (short)thePoint.y;
	}
	
	public int GetCharacterID()
	{
		return miCharacterID;	
	}
	
	public short GetX()
	{
		return msX;	
	}
	
	public short GetY()
	{
		return msY;	
	}
	
	public Point GetPosition()
	{
		return new Point(msX, msY);	
	}
	
	public void SetCharacterID(int iCharacterID)
	{
		miCharacterID = iCharacterID;
	}
	
	public void SetX(short sX)
	{
		msX = sX;	
	}
	
	public void SetY(short sY)
	{
		msY = sY;	
	}
	
	public void SetPosition(Point thePoint)
	{
		msX = (short)thePoint.x;
		msY = (short)thePoint.y;
	}
	
	public void SetPosition(short sX, short sY)
	{
		msX = sX;
		msY = sY;
	}
	
	/**
	 * The field order here must match UnPackMe: ID, then X, then Y.
	 */
	public void PackMe(DataOutputStream ioDataOut) throws IOException
	{
		ioDataOut.writeInt(miCharacterID);
		ioDataOut.writeShort(msX);
		ioDataOut.writeShort(msY);
	}

	public void UnPackMe(DataInputStream ioDataIn) throws IOException
	{
		miCharacterID = ioDataIn.readInt();
		msX = ioDataIn.readShort();
		msY = ioDataIn.readShort();
	}
}
