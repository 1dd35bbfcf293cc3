/*
 * Holds one castle's state (name, owner ID, under-attack flag and the attacking player's ID) as a
 * message that RoninSP keeps in its castle list and broadcasts to player sockets. On the receiving
 * end, Execute passes the fields to a Client. PackMe and UnPackMe must use the same field order:
 * string, int, boolean, int.
 */
package dravanor.ronin;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RoninSPCastleRecord extends Message {

  /**
   * Static, so every castle record shares the one class ID that SetClassID stores.
   */
  private static int smiClassID;

  public String mName;
  /**
   * 0 means no owner; RoninSP drops a castle from its list once it becomes free.
   */
  public int miOwnerID;
  public boolean mbUnderAttack;
  public int miAttackerID;

  // Get the class ID
  protected int GetClassID() {
    return smiClassID;
  }

  // Set the class ID
  protected void SetClassID(int iClassID) {
    smiClassID = iClassID;
  }

  // toString
  public String toString() {
    String saSoFar, saFinal;

    saSoFar = mName + ", owner:" + miOwnerID + ", ";
    // Example: name Oak, owner 3, attacked by 5 gives "Oak, owner:3, under attack by 5".
    if ( mbUnderAttack ) {
      saFinal = saSoFar + "under attack by " + miAttackerID;
    }
    else {
      saFinal = saSoFar + "not under attack";
    }

    return saFinal;
  }

  // Execute
  public void Execute( final Object o ) throws IOException {

    // Only a Client can apply a castle record, and miAttackerID is not passed to it; any other
    // recipient throws.
    if (o instanceof Client) {
      ((Client) o).UpdateCastleStatus( mName, miOwnerID, mbUnderAttack );
    } else {
      throw new BadMessageRecipientException(getClass(), o.getClass());
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Message I/O Methods ////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////

  // PackMe
  protected void PackMe(final DataOutputStream ioOut)
    throws IOException
  {
    // The write order must match UnPackMe exactly, or every later field is misread.
    PackString( mName, ioOut );
    ioOut.writeInt( miOwnerID );
    ioOut.writeBoolean( mbUnderAttack );
    ioOut.writeInt( miAttackerID );
  }

  // UnpackMe
  protected void UnPackMe(final DataInputStream ioIn)
    throws IOException
  {
    mName = UnpackString(ioIn);
    miOwnerID = ioIn.readInt();
    mbUnderAttack = ioIn.readBoolean();
    miAttackerID = ioIn.readInt();
  }
}
