/*
 * Wraps a TCP socket as a two-way stream of Message objects. Put sends a message by class name the
 * first time its class goes out on this connection and by numeric class ID after that, tracked in
 * mOutgoingMessageClassFlags. Get mirrors this by recording each by-name arrival in
 * mIncomingMessageClassLookupTable. Get runs every SocketMessage it reads against this socket, so
 * a peer can send a RerouteMessage that calls Reconnect, and returns only other messages to the
 * caller. Put leaves flushing to Flush.
 */
package dravanor.io;

import dravanor.util.ClassLookupTable;
import dravanor.util.ResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.BitSet;

import netscape.security.PrivilegeManager;

public class MessageSocket
         implements MessageStream, MessageInputStream, MessageOutputStream {
      Socket mSocket;
      InputStream mInputStream;
      OutputStream mOutputStream;
      /**
       * Maps class IDs received on this connection to message classes. Get fills it from by-name
       * arrivals and passes it to Message.UnPack.
       */
      ClassLookupTable mIncomingMessageClassLookupTable
            = new ClassLookupTable();
      /**
       * One bit per outgoing class ID, set once that class has been sent by name on this
       * connection.
       */
      BitSet mOutgoingMessageClassFlags = new BitSet();


      private final static boolean VERBOSE = false;


      public MessageSocket (Socket socket) throws IOException
         {
         mSocket = socket;
         mInputStream = mSocket.getInputStream();
         mOutputStream = mSocket.getOutputStream();
         }


      /**
       * Each host or address constructor asks PrivilegeManager for the UniversalConnect privilege
       * before opening the socket, then keeps the socket's input and output streams.
       */
      public MessageSocket (String host, int port) throws IOException
         {
ResourceManager.GetPrintStream().println ("MessageSocket::constructor1: begin");
		 netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");
         mSocket = new Socket (host, port);
         mInputStream = mSocket.getInputStream();
         mOutputStream = mSocket.getOutputStream();
ResourceManager.GetPrintStream().println ("MessageSocket::constructor1: end");
         }


      /**
       * shutdownInOut goes to the Socket constructor's stream flag: true opens a stream socket,
       * false a datagram socket.
       */
      public MessageSocket
               (String host, int port, boolean shutdownInOut)
               throws IOException
         {
ResourceManager.GetPrintStream().println ("MessageSocket::constructor2: begin");
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");
         mSocket = new Socket (host, port, shutdownInOut);
         mInputStream = mSocket.getInputStream();
         mOutputStream = mSocket.getOutputStream();
ResourceManager.GetPrintStream().println ("MessageSocket::constructor2: end");
         }


      public MessageSocket (InetAddress address, int port) throws IOException
         {
ResourceManager.GetPrintStream().println ("MessageSocket::constructor3: begin");
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");
         mSocket = new Socket (address, port);
         mInputStream = mSocket.getInputStream();
         mOutputStream = mSocket.getOutputStream();
ResourceManager.GetPrintStream().println ("MessageSocket::constructor3: end");
         }


      public MessageSocket
               (InetAddress address, int port, boolean shutdownInOut)
               throws IOException
         {
ResourceManager.GetPrintStream().println ("MessageSocket::constructor4: begin");
		PrivilegeManager.enablePrivilege("UniversalConnect");
         mSocket = new Socket (address, port, shutdownInOut);
         mInputStream = mSocket.getInputStream();
         mOutputStream = mSocket.getOutputStream();
ResourceManager.GetPrintStream().println ("MessageSocket::constructor4: end");
         }


      /**
       * Closes the current socket before opening the new one. If the new connection fails, the
       * exception propagates and mSocket still refers to the closed socket.
       */
      public void Reconnect (String host, int port) throws IOException
         {
		PrivilegeManager.enablePrivilege("UniversalConnect");
         mSocket.close();
         mSocket = new Socket (host, port);
         mInputStream = mSocket.getInputStream();
         mOutputStream = mSocket.getOutputStream();
         }


      public void Reconnect (InetAddress address, int port) throws IOException
         {
		PrivilegeManager.enablePrivilege("UniversalConnect");
         mSocket.close();
         mSocket = new Socket (address, port);
         mInputStream = mSocket.getInputStream();
         mOutputStream = mSocket.getOutputStream();
         }


      /**
       * Remote address the socket is connected to.
       */
      public InetAddress GetInetAddress ()
         {
ResourceManager.GetPrintStream().println ("MessageSocket::GetInetAddress: begin");
InetAddress addr = mSocket.getInetAddress();
ResourceManager.GetPrintStream().println ("MessageSocket::GetInetAddress: end");
         return addr;
         }


      public void Put (Message message) throws IOException
         {
         DataOutputStream outputStream = new DataOutputStream (mOutputStream);

         int messageClassID = message.GetClassID();

         // The first message of each class is sent by name; later ones use the ID
         if ( messageClassID == Message.smiBadID
              || !mOutgoingMessageClassFlags.get (messageClassID))
            {
            message.PackByName (outputStream);

            // Setting the bit after packing makes the next message of this class go by ID.
            // Messages with smiBadID always take the by-name path because the first test
            // short-circuits.
            mOutgoingMessageClassFlags.set (messageClassID);
            }
         else
            message.Pack (outputStream);
         }


      /**
       * With blocking false, it reads only while bytes are available and returns null once none
       * are left. With blocking true, it keeps reading until a message that is not a SocketMessage
       * arrives. For example, a non-blocking call on a stream holding one RerouteMessage runs the
       * reroute and returns null.
       */
      public Message Get (boolean blocking) throws IOException
         {
         DataInputStream inputStream = new DataInputStream (mInputStream);

         while (blocking || inputStream.available() > 0)
            {
            Message newMessage;
            try
               {
               newMessage =
                        Message.UnPack (inputStream, mIncomingMessageClassLookupTable);
               }
            catch (PackedByNameException e)
               {
               // A by-name arrival still yields a complete message. Its class is recorded under
               // the ID carried by the exception, so later arrivals sent by ID can be looked up.
               newMessage = e.GetMessage();

               mIncomingMessageClassLookupTable.AddClass
                        (newMessage.getClass(), e.GetMessageClassID());
               }

            // Keep track of where this message came from
            newMessage.SetFromAddress (mSocket.getInetAddress());
            newMessage.SetFromPort (mSocket.getPort());

            if (newMessage instanceof SocketMessage)
               {
               // An IOException while executing a SocketMessage is printed, and the loop keeps
               // reading instead of failing Get.
               try {newMessage.Execute (this);}
               catch (IOException e)
                  {
                  ResourceManager.GetPrintStream().println
                        ("Error executing SocketMessage: " + e.getMessage());}
               }
            else
               return newMessage;
            }

         return null;
         }


      /**
       * Put writes without flushing; call this to push pending output to the socket.
       */
      public void Flush () throws IOException
         {
         mOutputStream.flush();
         }


      public void Close () throws IOException
         {
         mSocket.close();
         }


      public int GetLocalPort ()
         {
         return mSocket.getLocalPort();
         }


      /**
       * Remote peer's port, the same value Get stamps on incoming messages.
       */
      public int GetRemotePort ()
         {
         return mSocket.getPort();
         }


      public String toString ()
         {
         return mSocket.toString();
         }
      }
