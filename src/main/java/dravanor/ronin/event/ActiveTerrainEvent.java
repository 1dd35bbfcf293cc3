/*
 * Base for events that change one active terrain element, named by an integer ID. Applying the
 * event hands it to the castle's HandleActiveTerrainEvent. Subclasses say what the change is by
 * implementing UpdateTerrain.
 */
package dravanor.ronin.event;

import dravanor.ronin.BattleState;
import dravanor.ronin.terrain.ActiveTerrainElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class ActiveTerrainEvent extends Event
{
	private int miTerrainID;

	// The receiving side rebuilds events through a no-argument constructor
	public ActiveTerrainEvent()
	{
	}

	public ActiveTerrainEvent(int pTerrainID)
	{
		miTerrainID = pTerrainID;
	}

	public abstract void UpdateTerrain(ActiveTerrainElement pTerrain);

	public int GetTerrainID()
	{
		return miTerrainID;
	}

	/**
	 * Subclasses call this before writing their own fields, so the ID is always the first int on
	 * the wire; UnPackMe must read in the same order.
	 */
	protected void PackMe(DataOutputStream pOut)
		throws IOException
	{
		pOut.writeInt(miTerrainID);
	}

	protected void UnPackMe(DataInputStream pIn)
		throws IOException
	{
		miTerrainID = pIn.readInt();
	}

	public void UpdateState(BattleState pState)
	{
		pState.GetCastle().HandleActiveTerrainEvent(this);
	}
}
