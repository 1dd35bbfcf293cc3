/*
 * Message in which a hub or service provider announces its host, port and services with their
 * loads. PackMe and UnPackMe write and read it in the same field order. When executed on a Hub, it
 * records one ServiceLocationRecord per service, all stamped with the sender's datagram address
 * and one shared time. Any other receiver gets a BadMessageRecipientException.
 */
package dravanor.digs;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class ServiceLocationMessage extends Message {
   boolean               mbIsHub;
   String                mHost;
   int                   miPort;
   /**
    * Parallel vectors: the load at index i belongs to the service name at index i, and AddService
    * always appends to both.
    */
   Vector                mServiceNames, mLoads;

   /**
    * One class id shared by every instance, set through SetClassID.
    */
   static int            smiClassID;

   /**
    * Used before UnPackMe; the vectors stay null until unpacking fills them.
    */
   public ServiceLocationMessage() {
   }

   public ServiceLocationMessage(boolean isHub, String host, int port) {
      mbIsHub = isHub;
      mHost = host;
      miPort = port;
      mServiceNames = new Vector();
      mLoads = new Vector();
   }

   public void AddService(String serviceName, float load) {
      mServiceNames.addElement(serviceName);
      // The load is boxed as a Float because a Vector holds only objects.
      mLoads.addElement(new Float(load));
   }

   public void Execute(Object receiver) throws IOException {
      if (receiver instanceof Hub) {
         Hub hub = (Hub)receiver;
         int size, i;
         ServiceLocationRecord record;

         size = mServiceNames.size();
         // One Date for every record from this message, so all its services share the same update
         // time.
         Date updateTime = new Date();
         if (size > 0) {
            for (i = 0; i < size; ++i) {
               // The address comes from the received packet via GetFromAddress, not from the host
               // string the sender wrote.
               record = new ServiceLocationRecord(mbIsHub, mHost,
                     GetFromAddress(), miPort,
                     ((Float)mLoads.elementAt(i)).floatValue(),
                     updateTime);
               hub.UpdateServiceInfo((String)mServiceNames.elementAt(i), record);
            }
         }
         // if no services, add a single null service entry
         else {
            // With no services, one entry with load 0 goes under the hub's null service name, so
            // the sender is still recorded.
            record = new ServiceLocationRecord(mbIsHub, mHost,
                  GetFromAddress(), miPort, (float)0.0, updateTime);
            hub.UpdateServiceInfo(hub.GetNullServiceName(), record);
         }
      }
      else {
         throw new BadMessageRecipientException(getClass(),
            receiver.getClass());
      }
   }

   /**
    * Wire layout: boolean, host string, port int, service count int, then one name string and one
    * float per service.
    */
   protected void PackMe(DataOutputStream ds) throws IOException {
      int size, i;

      size = mServiceNames.size();
      Message.PackBoolean(mbIsHub, ds);
      Message.PackString(mHost, ds);
      ds.writeInt(miPort);
      ds.writeInt(size);

      for (i = 0; i < size; ++i) {
         Message.PackString((String)mServiceNames.elementAt(i), ds);
         ds.writeFloat(((Float)mLoads.elementAt(i)).floatValue());
      }
   }

   protected void UnPackMe(DataInputStream ds) throws IOException {
      int size, i;

      mbIsHub = Message.UnpackBoolean(ds);
      mHost = Message.UnpackString(ds);
      miPort = ds.readInt();
      size = ds.readInt();
      // A negative count is rejected before any service is read.
      if (size < 0)
         throw new IOException("Invalid service count: " + size);

      // Fresh vectors, so nothing from an earlier unpack is kept.
      mServiceNames = new Vector();
      mLoads = new Vector();

      if (size > 0) {
         for (i = 0; i < size; ++i) {
            mServiceNames.addElement(Message.UnpackString(ds));
            mLoads.addElement(new Float(ds.readFloat()));
         }
      }
   }

/********************************* GetClassID ***************************/
   protected int GetClassID() {
      return smiClassID;
   }

   protected void SetClassID(int id) {
      smiClassID = id;
   }
}
