/*
 * Opens or closes one door terrain element named by ID; the open flag follows the ID on the wire.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Door;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DoorEvent extends ActiveTerrainEvent
{
	private boolean mbOpen;
	private static int smiClassID;

	public DoorEvent()
	{
	}

	public DoorEvent(int pTerrainID, boolean pbOpen)
	{
		super(pTerrainID);
		mbOpen = pbOpen;
	}

	public void UpdateTerrain(ActiveTerrainElement pTerrain)
	{
		// Any other kind of terrain element with this ID is left unchanged.
		if(pTerrain instanceof Door)
		{
			Door theDoor = (Door) pTerrain;
			if(mbOpen)
				theDoor.Open();
			else
				theDoor.Close();
		}
	}

	protected void PackMe(DataOutputStream pOut)
		throws IOException
	{
		super.PackMe(pOut);
		// Written after the ID from super, matching the read order in UnPackMe.
		pOut.writeBoolean(mbOpen);
	}

	protected void UnPackMe(DataInputStream pIn)
		throws IOException
	{
		super.UnPackMe(pIn);
		mbOpen = pIn.readBoolean();
	}

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int pClassID)
	{
		smiClassID = pClassID;
	}
}
