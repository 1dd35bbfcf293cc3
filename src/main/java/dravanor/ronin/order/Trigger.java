/*
 * An ephemeral order that fires one active terrain element by ID through the castle and always
 * costs DEFAULT_DELAY. The ID travels with Clone and with the packed stream.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A one-off action that triggers an active terrain element, such as opening or closing a Door.
 */
public class Trigger extends Order
{
	private int miActiveTerrainID;
	private static int smiClassID;
	
	public static final String NAME = "Trigger";
	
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

	/**
	 * Leaves the ID at 0, and UnPackMe supplies the real value when an order arrives packed.
	 */
	public Trigger()
	{
	}

	public Trigger(int iActiveTerrainID)
	{
		miActiveTerrainID = iActiveTerrainID;
	}

	public int Update(RoninCharacter whichCharacter, BattleServer whichServer)
	{
		// The returned delay is the same DEFAULT_DELAY whatever the castle does with this ID.
		whichServer.GetBattleState().GetCastle().TriggerActiveTerrain(miActiveTerrainID);
		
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

	public Order Clone()
	{
		return new Trigger(miActiveTerrainID); 
	}
	
	protected void PackMe(DataOutputStream ioDataOut) throws IOException
	{
		super.PackMe(ioDataOut);
		// Must follow the base fields to match the read order in UnPackMe.
		ioDataOut.writeInt(miActiveTerrainID);
	}
	
	protected void UnPackMe(DataInputStream ioDataIn) throws IOException
	{
		super.UnPackMe(ioDataIn);
		miActiveTerrainID = ioDataIn.readInt();
	}
}
