/*
 * Starts or stops fire at one cell of a fire terrain element named by ID. The wire layout is the
 * ID as an int, then x and y as shorts, then the start flag. When a fire stops, the display marks
 * that cell as changed in the local player's known-area map; starting a fire does nothing extra
 * there.
 */
package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Fire;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FireEvent extends ActiveTerrainEvent
{
	private short msX;
	private short msY;
	private boolean mbStart;
	private static int smiClassID;

	public FireEvent()
	{
	}

	public FireEvent(int pTerrainID, short pX, short pY, boolean pbStart)
	{
		super(pTerrainID);
		msX = pX;
		msY = pY;
		mbStart = pbStart;
	}

	public void UpdateTerrain(ActiveTerrainElement pTerrain)
	{
		// Events for terrain that is not a Fire are ignored.
		if(pTerrain instanceof Fire)
		{
			if(mbStart)
				((Fire)pTerrain).StartFire(msX, msY);
			else
				((Fire)pTerrain).StopFire(msX, msY);
		}
	}

	protected void PackMe(DataOutputStream pOut)
		throws IOException
	{
		super.PackMe(pOut);
		pOut.writeShort(msX);
		pOut.writeShort(msY);
		pOut.writeBoolean(mbStart);
	}

	protected void UnPackMe(DataInputStream pIn)
		throws IOException
	{
		super.UnPackMe(pIn);
		msX = pIn.readShort();
		msY = pIn.readShort();
		mbStart = pIn.readBoolean();
	}

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int pClassID)
	{
		smiClassID = pClassID;
	}
	
    public void UpdateDisplay(Battle pBattle)
    {
        if(!mbStart)
        {
            // The local player's ID picks whose known-area map gets marked.
            int theID = pBattle.mClient.mPlayer.miID;
            pBattle.mBattleNode.GetBattleState().FindPlayerBattleState(theID).
                    GetKnownAreaMap().SetChanged(msX, msY);
        }
    }
}
