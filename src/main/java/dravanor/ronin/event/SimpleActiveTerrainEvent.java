/*
 * Carries a map position and a one-byte token to an active terrain element, which receives them
 * through HandleSimpleEvent when UpdateTerrain runs. PackMe and UnPackMe handle the parent's
 * fields first, then x, y and the token, so the two methods must keep the same order.
 */
package dravanor.ronin.event;

import dravanor.ronin.terrain.ActiveTerrainElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SimpleActiveTerrainEvent extends ActiveTerrainEvent
{
    private short msX;

    private short msY;

    private byte mbToken;

    /**
     * Static, so every instance of this class shares the one ID stored by SetClassID.
     */
    private static int smiClassID;

    /**
     * Leaves all fields zero so that UnPackMe can fill them in.
     */
    public SimpleActiveTerrainEvent()
    {
    }

    public SimpleActiveTerrainEvent(int iID, short sX, short sY)
    {
        // A token of zero is used when none is given.
        this(iID, sX, sY, (byte)0);
    }

    public SimpleActiveTerrainEvent(int iID, short sX, short sY, byte bToken)
    {
        super(iID);
        msX = sX;
        msY = sY;
        mbToken = bToken;
    }

    public void UpdateTerrain(ActiveTerrainElement ate)
    {
        ate.HandleSimpleEvent(msX, msY, mbToken);
    }

    protected void PackMe(DataOutputStream dos) throws IOException
    {
        super.PackMe(dos);
        dos.writeShort(msX);
        dos.writeShort(msY);
        dos.writeByte(mbToken);
    }

    protected void UnPackMe(DataInputStream dis) throws IOException
    {
        super.UnPackMe(dis);
        msX = dis.readShort();
        msY = dis.readShort();
        mbToken = dis.readByte();
    }

    protected int GetClassID()
    {
        return smiClassID;
    }

    protected void SetClassID(int iClassID)
    {
        smiClassID = iClassID;
    }
}
