/*
 * A Stab whose delay after a strike is a per-instance value, carried through Clone and through the
 * packed order stream.
 */
package dravanor.ronin.order;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A Stab with its own delay, the ninja's quick strike.
 */
public class StabX extends Stab
{
	private int miDelay;
	/**
	 * StabX keeps its own static ID so that registering it does not overwrite the one Stab keeps.
	 */
	private static int smiClassID;
	
	protected int GetClassID()
	{
		return smiClassID;
	}
	
	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;	
	}	

	public StabX()
	{
	}

	public StabX(int iDelay)
	{
		miDelay = iDelay;
	}

	public int GetDelayEstimate()
	{
		return miDelay;
	}
	
	public Order Clone()
	{
		return new StabX(miDelay);
	}
	
	protected void PackMe(DataOutputStream ioDataOut) throws IOException
	{
		super.PackMe(ioDataOut);
		// Written after the base fields, and UnPackMe reads the fields back in the same order.
		ioDataOut.writeInt(miDelay);
	}
	
	protected void UnPackMe(DataInputStream ioDataIn) throws IOException
	{
		super.UnPackMe(ioDataIn);
		miDelay = ioDataIn.readInt();
	}
}
