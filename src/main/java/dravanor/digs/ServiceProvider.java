/*
 * Runs a service provider that accepts TCP connections through a MessageServer and reports itself
 * to its parent hubs. Every TIME_BETWEEN_UPDATES ms, the UpdateThread calls Update, which sends a
 * ServiceLocationMessage with the service name and load to each hub in the parent list by
 * datagram. The parent list is changed through AddParent and RemoveParent, from the optional frame
 * or from main. These methods are synchronized, so edits and updates do not overlap. Without a
 * frame, log and message calls do nothing.
 */
package dravanor.digs;

import dravanor.io.MessageDatagramSocket;
import dravanor.io.MessageServer;
import dravanor.io.MessageSocket;
import dravanor.io.MessageSocketConnectionHandler;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.LinkedList;
import dravanor.util.UpdateHandler;
import dravanor.util.UpdateThread;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;

public class ServiceProvider implements
             MessageSocketConnectionHandler, UpdateHandler
{
   private String                mServiceName, mHostname;
   private float                 mfLoad;
   private int                   miPort;
   private ServiceProviderFrame       mFrame;
   private ServiceProviderStateFrame  mStateFrame;
   private String                mLogString;

   private MessageDatagramSocket mSendUpdateSocket;

   private MessageServer         mMessageServer;
   private LinkedList            mParentList;
   private UpdateThread          mUpdateThread;

   /**
    * Milliseconds between updates, passed to the UpdateThread.
    */
   private static final int      TIME_BETWEEN_UPDATES = 5000;
   private static final String   DEFAULT_HOSTNAME = "Unnamed";

   public ServiceProvider(String serviceName, String hostname, int port,
         boolean bNoFrame)
         throws SocketException, UnknownHostException
   {
      // A null hostname means the local host's name, or "Unnamed" if it cannot be found.
      if (hostname == null) {
         try {
            mHostname = InetAddress.getLocalHost().getHostName();
         }
         catch (UnknownHostException e) {
            System.err.println("Local hostname not found.");
            System.err.println("Using \"" + DEFAULT_HOSTNAME + "\".");
            mHostname = DEFAULT_HOSTNAME;
         }
      }
      else
         mHostname = hostname;

      mLogString = new String();

      mServiceName = serviceName;
      miPort = port;

      mParentList = new LinkedList();

      // One datagram socket serves all parents; Update retargets it for each hub.
      mSendUpdateSocket = new MessageDatagramSocket();

      // The frame is made before the first AppendLog, since logging does nothing without one.
      if (!bNoFrame)
         mFrame = new ServiceProviderFrame(this);

      AppendLog("ServiceProvider successfully initialized.");

      // The server and update thread start last, after every field they may call back into is set.
      mMessageServer = new MessageServer(this, port);
      mUpdateThread = new UpdateThread(this, TIME_BETWEEN_UPDATES);

      mMessageServer.start();
      mUpdateThread.start();
   }

   public synchronized void AddParent(String parentAddress, int parentPort)
         throws UnknownHostException
   {
      Enumeration e;
      HubRecord record;

      // check for duplicate record
      e = mParentList.GetEnumeration();
      while (e.hasMoreElements()) {
         record = (HubRecord)e.nextElement();
         if (record.GetHostname().compareTo(parentAddress) == 0 &&
             record.GetPort() == parentPort)
         {
            return;
         }
      }

      // The frame's parent list text is rebuilt after each change.
      mParentList.Add(new HubRecord(parentAddress, parentPort));
      if (mFrame != null)
         mFrame.SetParentListString(GetParentListString());
   }

   synchronized void RemoveParent(String parentAddress, int parentPort)
         throws UnknownHostException
   {
      DeletionLinkedListEnumeration e;
      HubRecord record;

      // Removes only the first matching entry; no match leaves the list and frame unchanged.
      e = mParentList.GetDeletionEnumeration();
      while (e.hasMoreElements()) {
         record = (HubRecord)e.nextElement();
         if (record.GetHostname().compareTo(parentAddress) == 0 &&
             record.GetPort() == parentPort)
         {
            e.DeleteCurrentElement();
            if (mFrame != null)
               mFrame.SetParentListString(GetParentListString());
            return;
         }
      }
   }

   public synchronized void Update() {
      Enumeration e;
      ServiceLocationMessage message;

      // false marks the sender as a provider, not a hub; each message carries this one service and
      // its current load.
      message = new ServiceLocationMessage(false, GetHostname(), GetPort());
      message.AddService(GetServiceName(), GetLoad());
      e = mParentList.GetEnumeration();

      while (e.hasMoreElements()) {
         HubRecord hubRec = (HubRecord)e.nextElement();
         // The target is set before each Put; a failure for one hub is reported through
         // HandleException and the loop goes on to the next.
         mSendUpdateSocket.SetSendParameters(hubRec.GetAddress(), hubRec.GetPort());

         try {
            mSendUpdateSocket.Put(message);
         }
         catch (Exception ex) {
            HandleException(ex);
         }
      }
   }

   String GetParentListString() {
      String s;
      Enumeration e;

      s = new String();
      e = mParentList.GetEnumeration();
      while (e.hasMoreElements()) {
         // One line per parent, using HubRecord's toString.
         s = s + e.nextElement().toString() + "\n";
      }
      return s;
   }

   public String GetServiceName() {
      return mServiceName;
   }

   public float GetLoad() {
      return mfLoad;
   }

   /**
    * A new load is sent with the next Update.
    */
   protected void SetLoad(float load) {
      mfLoad = load;
   }

   public int GetPort() {
      return miPort;
   }

   public String GetHostname() {
      return mHostname;
   }

   /**
    * Each entry is appended with a local timestamp, and the whole text is pushed to the frame
    * again.
    */
   public void AppendLog(String s) {
      if (mFrame == null)
         return;

      Date date = new Date();

      mLogString = mLogString + date.toLocaleString() + " - " + s + "\n";
      mFrame.SetLogText(mLogString);
   }

   void SetLog(String s) {
      if (mFrame == null)
         return;

      mLogString = s;
      mFrame.SetLogText(mLogString);
   }

   String GetLog() {
      return mLogString;
   }

   protected void SetMessage(String s) {
      if (mFrame != null)
         mFrame.SetMessage(s);
   }

   /**
    * true lets the frame exit the program on window close; subclasses may return false to keep it
    * running.
    */
   protected boolean HandleShutDown() {
      return true;
   }

   /**
    * Each connection is closed at once; errors on close are ignored.
    */
   public void HandleConnection(MessageSocket sock) {
      AppendLog("Connection opened.");

      try {
         sock.Close();
      }
      catch (IOException e) {
      }

      AppendLog("Connection closed.");
   }

   public void HandleException(Exception e) {
      SetMessage("Exception: " + e.getMessage());
   }

/******************************* GetStateString *******************************/
/* 
 * This method should be overridden in derived classes to provide
 * relevant state information.
 */
   public String GetStateString() {
      return "No state provided.";
   }

   public void UpdateStateFrame() {
      // The state frame is made on first use; later calls only refresh its text.
      if (mStateFrame == null)
         mStateFrame = new ServiceProviderStateFrame(GetStateString(), this);
      else
         mStateFrame.SetStateString(GetStateString());
   }

   public void DisposeStateFrame() {
      // The next UpdateStateFrame will build a new frame.
      mStateFrame = null;
   }

   public static void main(String args[]) {
      ServiceProvider sp;

      // Two arguments start a provider with a frame; four also name a parent hub.
      if (args.length != 2 && args.length != 4) {
         System.err.println("\nUsage: ServiceProvider <service name> <service port> [<hub hostname> <hub port>]\n");
         System.err.println(" <service name> - the name of this service");
         System.err.println(" <service port> - the TCP port through which to provide service to clients");
         System.err.println(" <hub hostname> - the hostname of a hub to connect to");
         System.err.println(" <hub port>     - the port being used by the hub");
         System.exit(-1);
      }
      try {
         // no frame is opened when a hub is given on the command line
         boolean bNoFrame = false;
         if (args.length == 4)
            bNoFrame = true;
         sp = new ServiceProvider(args[0], null, Integer.parseInt(args[1]),
               bNoFrame);

         // The parent is added after the threads start, so an early update may find an empty list.
         if (args.length == 4)
            sp.AddParent(args[2], Integer.parseInt(args[3]));
      }
      catch (Exception e) {
         System.err.println(e.getClass().getName() + ": " + e.getMessage());
         System.exit(-1);
      }
   }
}
