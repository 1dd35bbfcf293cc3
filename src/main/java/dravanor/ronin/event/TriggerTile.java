/*
 * Toggles one map tile between index 0 and index 14 when applied to a battle state, then marks the
 * battle gadget dirty so the whole view repaints. Each coordinate travels as a single byte.
 */
package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.BattleState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TriggerTile extends Event
{
    /**
     * Shared by every instance and set through SetClassID.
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
    
    private int miX;
    private int miY;
    
    public TriggerTile()
    {
    }
    
    public TriggerTile(int iX, int iY)
    {
        miX = iX;
        miY = iY;
    }
    
    protected void PackMe(DataOutputStream dos) throws IOException
    {
        // write(int) keeps only the low eight bits, so coordinates round-trip only in 0 to 255;
        // for example, 300 is read back as 44.
        dos.write(miX);
        dos.write(miY);
    }
    
    protected void UnPackMe(DataInputStream dis) throws IOException
    {
        miX = dis.read();
        miY = dis.read();
    }
    
    public void UpdateState(BattleState bs)
    {
        // Any nonzero index, not just 14, is set back to 0.
        if (bs.GetMap().GetTileIndex(miX, miY) == 0)
        {
            bs.GetMap().SetTileIndex(miX, miY, 14);
        }
        else
        {
            bs.GetMap().SetTileIndex(miX, miY, 0);
        }
    }
    
    public void UpdateDisplay(Battle battle)
    {
        battle.GetGadget().SetDirty(true);
    }
}
