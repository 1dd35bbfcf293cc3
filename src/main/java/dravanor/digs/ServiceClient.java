/*
 * Finds a provider for a named service by asking a hub over datagrams and returns a MessageSocket
 * connected to that provider. Each request gets an id, is stored as a ServiceRequestRecord in a
 * shared list and is sent to the hub. A background MessageReceivingThread reads replies and calls
 * HandleServiceResponse, which fills in the matching record's address and port.
 * GetServiceConnection polls the list by id until an address appears or the wait limit runs out.
 * The client must first be set up by the three-argument constructor, the String constructor or
 * Init; otherwise GetServiceConnection throws UninitializedException.
 */
package dravanor.digs;

import dravanor.io.MessageDatagramSocket;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;
import dravanor.util.TimeoutException;
import dravanor.util.UninitializedException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import netscape.security.PrivilegeManager;

public class ServiceClient {
   private InetAddress             mHubAddress;
   /**
    * miLocalPort goes into every request as the port the hub should reply to; Init reads it back
    * from the receive socket's bound port.
    */
   private int                     miHubPort, miLocalPort;

   // maximum number of milli-seconds to wait for a response
   private int                     miMaxWait = DEFAULT_MAX_WAIT;
   // number of milli-seconds to wait between checks for a response
   private int                     miWaitStep = DEFAULT_WAIT_STEP;
   /**
    * With the defaults, GetServiceConnection sleeps 5000 ms per round and stops once 30000 ms are
    * counted, so it checks six times, at 5, 10, 15, 20, 25 and 30 seconds.
    */
   public static final int         DEFAULT_MAX_WAIT = 30000,
                                   DEFAULT_WAIT_STEP = 5000;

   /**
    * The send socket is aimed at the hub; the receive socket is the one the receiving thread reads
    * replies from.
    */
   private MessageDatagramSocket   mSendSocket, mReceiveSocket;
   /**
    * Counter for request ids, starting at 0, so each request from this client can be told apart in
    * the list.
    */
   private int                     miID;

   /**
    * Pending requests, shared by caller threads and the receiving thread; every method that
    * touches it is synchronized on this client.
    */
   private LinkedList              mServiceRequestList;

   private MessageReceivingThread  mMessageThread;

   /**
    * Set true only after both sockets exist and the receiving thread has started.
    */
   private boolean                 mbInitialized;


   public ServiceClient(InetAddress hubAddr, int hubPort, int localPort) throws UnknownHostException, SocketException {
      mHubAddress = hubAddr;
      miHubPort = hubPort;
      miLocalPort = localPort;

      mServiceRequestList = new LinkedList();

      ResourceManager.GetPrintStream().println("ServiceClient::ServiceClient 1");
      mSendSocket = new MessageDatagramSocket();
      ResourceManager.GetPrintStream().println("ServiceClient::ServiceClient 2");
      mSendSocket.SetSendParameters(hubAddr, hubPort);

      ResourceManager.GetPrintStream().println("ServiceClient::ServiceClient 3");
      try {
         // Binding to the given port fails with SocketException if the port cannot be used.
         mReceiveSocket = new MessageDatagramSocket(localPort);
      }
      catch (SocketException e) {
         // the send socket is closed, as the caller gets no object to shut down
         try {
            mSendSocket.Close();
         }
         catch (IOException e2) {
            ExceptionManager.HandleException(e2);
         }
         throw e;
      }
      ResourceManager.GetPrintStream().println("ServiceClient::ServiceClient 4");

      // The thread starts only after both sockets exist, because it reads mReceiveSocket and calls
      // back into this client.
      mMessageThread = new MessageReceivingThread(this, mReceiveSocket);
      mMessageThread.start();

      mbInitialized = true;
   }

   /**
    * Resolves the hub name through Init; the system picks the local reply port.
    */
   public ServiceClient(String hubAddr, int hubPort) throws SocketException, UnknownHostException, IOException {
      Init(hubAddr, hubPort);
   }

   /**
    * Leaves the client uninitialized, with null sockets and list, until Init is called.
    */
   public ServiceClient() {
   }

   public boolean IsInitialized() {
      return mbInitialized;
   }

   /*********************************** Init ************************************/
   public void Init(String hubAddr, int hubPort) throws SocketException, UnknownHostException, IOException {
      // Cleared first, so an exception partway through leaves the client marked uninitialized and
      // requests are refused.
      mbInitialized = false;

      // On re-initialization, stops the old receiving thread and closes the old send socket before
      // replacing them.
      if (mMessageThread != null) {
         mMessageThread.ShutDown();
         mSendSocket.Close();
      }

      System.out.println("Getting Hub address.");
      // Asks the netscape.security privilege manager for connect, listen, accept and multicast
      // rights before the hub lookup and before any socket is made.
      PrivilegeManager.enablePrivilege("UniversalConnect");
      PrivilegeManager.enablePrivilege("UniversalListen");
      PrivilegeManager.enablePrivilege("UniversalAccept");
      PrivilegeManager.enablePrivilege("UniversalMulticast");

      mHubAddress = InetAddress.getByName(hubAddr);
      System.out.println("Got Hub address.");
      miHubPort = hubPort;

      // A fresh list drops any records left from an earlier Init.
      mServiceRequestList = new LinkedList();

      mSendSocket = new MessageDatagramSocket();
      mSendSocket.SetSendParameters(mHubAddress, miHubPort);

      // No port is given, so the system picks one; its number is read back so requests carry the
      // right reply port.
      mReceiveSocket = new MessageDatagramSocket();
      miLocalPort = mReceiveSocket.GetLocalPort();

      mMessageThread = new MessageReceivingThread(this, mReceiveSocket);
      mMessageThread.start();

      mbInitialized = true;

      System.out.println("ServiceClient Init() done.");
   }

/*********************************** finalize ***************************************/
   public void finalize() throws IOException {
      // Null checks cover a client built with the no-argument constructor and never initialized.
      if (mMessageThread != null)
         mMessageThread.stop();
      if (mSendSocket != null)
         mSendSocket.Close();
   }

/********************************* GetServiceConnection *****************************/
   /**
    * GetServiceConnection searches the digs network for a service provider
    * of a particular service.
    */
   public MessageSocket GetServiceConnection(String serviceName)
         throws IOException, TimeoutException, UninitializedException
   {
      if (!mbInitialized)
         throw new UninitializedException("ServiceClient not initialized.");

      // The record is added and the request sent before waiting; the returned id is how the reply
      // is matched.
      int id = AddServiceRequest(serviceName);

      MessageSocket sock;

      int timeWaited;

      timeWaited = 0;
      // Each round sleeps before checking, so even a fast reply is seen only after the first wait
      // step.
      while (timeWaited < miMaxWait) {
         try {
            // An interrupted sleep still counts a full step, so interrupts shorten the real wait.
            Thread.sleep(miWaitStep);
         }
         catch (InterruptedException e) {
         }
         timeWaited += miWaitStep;

         System.out.println("ServiceClient::GetServiceConnection: waiting");
         try {
            sock = CheckServiceRequest(id);
            if (sock != null) {
               // The record is removed once a socket is made, so finished requests do not stay in
               // the list.
               RemoveServiceRequest(id);
               return sock;
            }
         }
         catch (IOException e) {
            // If opening the socket fails, the record is removed and the exception goes to the
            // caller.
            RemoveServiceRequest(id);
            throw e;
         }
      }

      // Reached after the last check without an address.
      throw new TimeoutException("DIGS request for \"" +
            serviceName + "\" timed out.");
   }

/********************************** GetNewID *************************************/
   private int GetNewID() {
      // Post-increment returns the current value, then advances it: the first call gives 0, the
      // next 1.
      return miID++;
   }

/******************************** AddServiceRequest ***********************************/
   private synchronized int AddServiceRequest(String serviceName) throws IOException {
      int id = GetNewID();

      // The record goes into the list before the message is sent, so a quick reply already finds
      // it.
      mServiceRequestList.Add(new ServiceRequestRecord(serviceName, id));

      ServiceRequestMessage message;
      message = new ServiceRequestMessage(serviceName, id, miLocalPort);

      try {
         ResourceManager.GetPrintStream().println("ServiceClient: before put");
         mSendSocket.Put(message);
         ResourceManager.GetPrintStream().println("ServiceClient: after put");
      }
      catch (IOException e) {
         // A failed send removes the record again, so nothing is left waiting for a reply that
         // cannot come.
         RemoveServiceRequest(id);
         throw e;
      }

      return id;
   }

   /********** CheckServiceRequest *************/
   /*
    * Checks status of a service request.
    * Returns a MessageSocket reference to service pointed to by the service record
    * if there is a service provider, null if not.
    * Does not remove the ServiceRequestRecord from mServiceRequestList
    * if a service provider has been found. It is up to the caller to
    * remove the record by calling RemoveServiceRequest().
    */
   private synchronized MessageSocket CheckServiceRequest(int id) throws IOException {
      // Linear scan by id; the first record with that id decides, and both "no address yet" and
      // "no such id" give null.
      Enumeration e = mServiceRequestList.GetEnumeration();
      ServiceRequestRecord record;

      while (e.hasMoreElements()) {
         record = (ServiceRequestRecord)e.nextElement();

         if (record.GetID() == id) {
            if (record.GetAddress() != null) {
               System.out.println("ServiceClient::CheckServiceRequest: received address");
               // Building the MessageSocket connects to the provider; an IOException from it
               // reaches GetServiceConnection.
               return new MessageSocket(record.GetAddress(), record.GetPort());
            }
            else
               return null;
         }
      }
      return null;
   }

   /*********** RemoveServiceRequest **************/
   private synchronized void RemoveServiceRequest(int id) {
      ServiceRequestRecord record;
      // The deletion enumeration lets the current element be removed mid-walk; only the first
      // match is removed, and an unknown id does nothing.
      DeletionLinkedListEnumeration e = mServiceRequestList.GetDeletionEnumeration();

      while (e.hasMoreElements()) {
         record = (ServiceRequestRecord)e.nextElement();

         if (record.GetID() == id) {
            e.DeleteCurrentElement();
            return;
         }
      }
   }

   // HandleServiceResponse is only called by the message receiving thread.
   synchronized void HandleServiceResponse(String serviceName, int id,
      InetAddress addr, int port)
   {
      // A reply counts only if both id and service name match a record; replies for other ids or
      // names are ignored.
      System.out.println("ServiceClient::HandleServiceResponse: begin");

      ServiceRequestRecord record;

      Enumeration e = mServiceRequestList.GetEnumeration();
      while (e.hasMoreElements()) {
         record = (ServiceRequestRecord)e.nextElement();
         if (record.GetID() == id &&
             serviceName.compareTo(record.GetServiceName()) == 0)
         {
            record.SetServiceLocation(addr, port);
            break;
         }
      }

      System.out.println("ServiceClient::HandleServiceResponse: end");
   }

   /******************************* ShutDown **************************************/
   public synchronized void ShutDown() {
      try {
         // Stops the receiving thread, then closes the send socket; an IOException is passed to
         // ExceptionManager instead of being thrown.
         mMessageThread.ShutDown();
         mSendSocket.Close();
      }
      catch (IOException e) {
         ExceptionManager.HandleException(e);
      }
   }

   /********************************* main() *************************************/
   public static void main(String args[]) {
      // Needs exactly three arguments: service, hub and port.
      if (args.length != 3) {
         System.err.println("\nUsage: ServiceClient <service> <hub> <port>\n");
         System.err.println(" <service> - the name of the service to request");
         System.err.println(" <hub>     - a DNS name of a DIGS hub");
         System.err.println(" <port>    - the hub's port\n");
         System.exit(-1);
      }

      ServiceClient client;

      try {
         System.out.println("Requesting service \"" + args[0] +
               "\" from hub \"" + args[1] + "\".");
         // A port that is not a number throws NumberFormatException, caught and printed by the
         // catch below.
         client = new ServiceClient(args[1], Integer.parseInt(args[2]));
         MessageSocket sock = client.GetServiceConnection(args[0]);
         if (sock == null)
            System.out.println("Didn't get service.");
         else
            System.out.println("Got service.");
      }
      catch (Exception e) {
         System.err.println("Exception: " + e.getMessage());
      }
      // Exits with 0 whether or not an exception was printed.
      System.exit(0);
   }
}
