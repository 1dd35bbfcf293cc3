/*
 * Tells the receiving end to connect or send elsewhere, given a host name or an address plus a
 * port. On the wire it is one tag byte, 0 followed by the packed host string or 1 followed by a
 * packed InetAddress, then the port as a four-byte int. As a SocketMessage it is run by
 * MessageSocket.Get instead of being returned.
 */
package dravanor.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public class RerouteMessage extends SocketMessage
      {
      static int smiClassID;

      String mHost;
      InetAddress mAddress;
      int miPort;


      public RerouteMessage () {}


      public RerouteMessage (String host, int port)
         {
         mHost = host;
         miPort = port;
         }


      public RerouteMessage (InetAddress address, int port)
         {
         mAddress = address;
         miPort = port;
         }


      protected void PackMe (DataOutputStream outputStream) throws IOException
         {
         // When mHost is set, only the host name is written, even if an address is also present.
         if (mHost != null)
            {
            outputStream.write (0);
            PackString (mHost, outputStream);
            }
         else
            {
            outputStream.write (1);
            PackInetAddress (mAddress, outputStream);
            }

         outputStream.writeInt (miPort);
         }


      protected void UnPackMe (DataInputStream inputStream) throws IOException
         {
         // Any tag other than 0 is read as an address, including the -1 that read returns at end
         // of stream.
         if (inputStream.read() == 0)
            mHost = UnpackString (inputStream);
         else
            mAddress = UnpackInetAddress (inputStream);

         miPort = inputStream.readInt();
         }


      protected int GetClassID () {return smiClassID;}
      protected void SetClassID (int classID) {smiClassID = classID;}


      /**
       * Reconnects a MessageSocket, or resolves the host name with InetAddress.getByName and
       * changes a MessageDatagramSocket's send target. If neither host nor address is set, nothing
       * happens. Any other receiver type throws BadMessageRecipientException.
       */
      public void Execute (Object receiver) throws IOException
         {
         if (receiver instanceof MessageSocket)
            {
            if (mHost != null)
               ((MessageSocket) receiver).Reconnect (mHost, miPort);
            else if (mAddress != null)
               ((MessageSocket) receiver).Reconnect (mAddress, miPort);
            }

         else if (receiver instanceof MessageDatagramSocket)
            {
            if (mHost != null)
               {
               InetAddress address = InetAddress.getByName (mHost);
               ((MessageDatagramSocket) receiver).SetSendParameters (address, miPort);
               }
            else if (mAddress != null)
               ((MessageDatagramSocket) receiver).SetSendParameters (mAddress, miPort);
            }

         else
            {
            throw new BadMessageRecipientException
                        (getClass(), receiver.getClass());
            }
         }
      }
