package dravanor.digs;

import dravanor.io.MessageDatagramSocket;
import dravanor.io.MessageReceivingThread;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.UpdateHandler;
import dravanor.util.UpdateThread;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * Directory node: keeps the services reported through this hub, pushes them to every parent hub on
 * each update, and answers service requests with the least-loaded provider.
 */
public class Hub implements UpdateHandler
{
	// list of upper-level Hubs
  private LinkedList mParentList;							// you can add a parent hub, or delete a parent hub

  // list of services being provided through this hub or lower-level Hubs
  private LinkedList mServiceList;								// you cannot add entries to this list, except through the messaging system

  // sockets and message receiving thread
  private MessageDatagramSocket mReceiveSocket;
  private MessageDatagramSocket mSendSocket;
  private MessageReceivingThread mMessageReceivingThread;

  private HubFrame mHubFrame;
  private boolean mbQuiet;

  private UpdateThread mUpdateThread;

  private String mHostname;
  private int miPort;

  private int miTimeBetweenUpdates;
  private int miMaxUpdateDelay;

  /**
   * This entry is never forwarded to parents; UpdateParents skips it by name.
   */
  private static final String NULL_SERVICE_NAME = "<child hubs with no services>";
  private static final int TIME_BETWEEN_UPDATES = 5000;
  private static final String DEFAULT_HOSTNAME = "Unnamed";
  /**
   * This path is relative, so it resolves against the process working directory.
   */
  private static final String PORT_FILE = "../ronin/hubport.bin";

  public Hub( String hostname, int port, int iTimeBetweenUpdates, boolean bQuiet ) throws UnknownHostException, SocketException, IOException
  {
		// use the local host name if none was given
		if ( hostname == null )
			try
			{
				mHostname = InetAddress.getLocalHost().getHostName();
			}
			catch ( UnknownHostException e )
			{
				System.err.println( "Local hostname not found." );
				System.err.println( "Using \"Unnamed\"." );
				mHostname = DEFAULT_HOSTNAME;
			}
		else
			mHostname = hostname;

		mbQuiet = bQuiet;
		miPort = port;
		miTimeBetweenUpdates = iTimeBetweenUpdates;
		// Allowed staleness passed to ServiceRecord.GetRidOfLostServices, twice the update
		// interval: 5000 gives 10000.
		miMaxUpdateDelay = miTimeBetweenUpdates << 1;

		// create member objects
 		mParentList = new LinkedList();
 		mServiceList = new LinkedList();
 		// This socket binds the given port and throws if it is taken, before any thread starts.
 		// The send socket uses any free port.
 		mReceiveSocket = new MessageDatagramSocket( port );
    mSendSocket = new MessageDatagramSocket();
 		// The frame exists only when not quiet; Update and HandleException check mbQuiet before
 		// touching it.
 		if ( !bQuiet )
 			mHubFrame = new HubFrame( this );
 		mMessageReceivingThread = new MessageReceivingThread( this, mReceiveSocket );
 		mUpdateThread = new UpdateThread( this, this.miTimeBetweenUpdates );

		// start threads
  	mMessageReceivingThread.start();
  	mUpdateThread.start();

		// The port file is written only after the sockets are bound. A write failure is only
		// reported and the hub keeps running.
		WritePort();
  }

  private void WritePort()
  {
  	try
  	{
			// This overwrites the file with the port as a 4-byte big-endian int.
			DataOutputStream output = new	DataOutputStream( new FileOutputStream( PORT_FILE ) );
			output.writeInt( miPort );
			output.close();
  	}
  	catch ( IOException e )
  	{
  		ExceptionManager.HandleException( e );
  	}
  }

  protected void finalize() throws IOException
  {
  	ShutDown();
  }

  // ====================================================================================================
  //	PARENT HUB METHODS
  // ====================================================================================================

	public synchronized void AddParent( HubRecord Parent )
	{
		Enumeration parentEnum = mParentList.GetEnumeration();
		HubRecord currentHubRecord;

		while ( parentEnum.hasMoreElements() )
		{
			currentHubRecord = (HubRecord)parentEnum.nextElement();
			if ( currentHubRecord.GetHostname().compareTo( Parent.GetHostname() ) == 0 &&
				 currentHubRecord.GetPort() == Parent.GetPort() )
			{
				return; // this Parent already exists in list; we're done!
			}
		}

		// this Hub is unique; add it to list
		mParentList.Add( Parent );
	}

	/**
	 * This removes at most one entry, which is enough since AddParent rejects duplicates. If
	 * nothing matches, nothing happens.
	 */
	public synchronized void RemoveParent( String hostname, int port )
	{
		DeletionLinkedListEnumeration parentEnum = mParentList.GetDeletionEnumeration();
		HubRecord currentHubRecord;

		// find selected item, if it matches host and port, it's removed from list
		while ( parentEnum.hasMoreElements() )
		{
			currentHubRecord = (HubRecord)parentEnum.nextElement();
			if ( currentHubRecord.GetHostname().compareTo( hostname ) == 0 &&
				 currentHubRecord.GetPort() == port )
			{
				parentEnum.DeleteCurrentElement();
				return;
			}
		}
	}

  /**
   * This runs only from the synchronized Update, so both lists are stable while it reads them.
   */
  private void UpdateParents() throws IOException
  {
		// each parent hub gets the current list of services
		ServiceLocationMessage message = new ServiceLocationMessage( true, GetHostname(), GetPort() );
		Enumeration serviceEnum;
		ServiceRecord currentService;

		// make message record of current services list
   	serviceEnum = mServiceList.GetEnumeration();
   	while ( serviceEnum.hasMoreElements() )
   	{
   		currentService = (ServiceRecord)serviceEnum.nextElement();
   		if ( currentService.GetName().compareTo( NULL_SERVICE_NAME ) != 0 )
   			message.AddService( currentService.GetName(), currentService.GetMinimumLoad() );
   	}

		// send the message to each parent hub
		HubRecord currentHub;
		// The same message goes to every parent. An IOException on one parent skips the parents
		// after it.
		Enumeration parentEnum = mParentList.GetEnumeration();
		while ( parentEnum.hasMoreElements() )
		{
			currentHub = (HubRecord)parentEnum.nextElement();

  		// The shared send socket's target must be reset before each Put.
  		mSendSocket.SetSendParameters( currentHub.GetAddress(), currentHub.GetPort() );
			mSendSocket.Put( message );
		}
  }

  // ====================================================================================================
  //	SERVICE RECORD METHODS
  // ====================================================================================================

  synchronized void UpdateServiceInfo( String serviceName, ServiceLocationRecord record )
  {
  	// Each service name maps to at most one record. A name not seen before gets a new record.
  	ServiceRecord currentRecord;

		// iterate through service list
		Enumeration serviceEnum = mServiceList.GetEnumeration();
		while ( serviceEnum.hasMoreElements() )
		{
			// if found, update and return
			currentRecord = (ServiceRecord)serviceEnum.nextElement();
	  	if ( currentRecord.GetName().compareTo( serviceName ) == 0 )
	  	{
	  		currentRecord.Update( record );
	  		return;
	  	}
		}

		// if we got here, current service is not in the list; add it
		currentRecord = new ServiceRecord( serviceName );
		// The record is listed before it is filled; that is harmless because the method holds the
		// hub lock.
		mServiceList.Add( currentRecord );
		currentRecord.Update( record );
  }

  private void GetRidOfLostServices()
  {
		// iterate through service list
		DeletionLinkedListEnumeration serviceEnum = mServiceList.GetDeletionEnumeration();
		ServiceRecord currentRecord;
		while ( serviceEnum.hasMoreElements() )
		{
			// drop locations that have not been updated in time
			currentRecord = (ServiceRecord)serviceEnum.nextElement();
			currentRecord.GetRidOfLostServices( miMaxUpdateDelay );
			// A service disappears once all its locations have gone stale.
			if ( !currentRecord.HasLocations() )	// if no locations, delete
				serviceEnum.DeleteCurrentElement();
		}
  }

  private String GetServiceListString()
  {
    Enumeration serviceEnum = mServiceList.GetEnumeration();
    String result = new String();

    while ( serviceEnum.hasMoreElements() )
      result += ((ServiceRecord)serviceEnum.nextElement()).toString();

    return result;
  }

  private String GetParentListString()
  {
    String strList = new String();
    Enumeration parentEnum = mParentList.GetEnumeration();
    while ( parentEnum.hasMoreElements() )
    {
        strList += parentEnum.nextElement().toString() + "\n";
    }
    return strList;
  }

  // ====================================================================================================
  //	THREAD CONTROL
  // ====================================================================================================

  // stops update thread and message receiving thread, closes sockets
  public synchronized void ShutDown() throws IOException
  {
  	// stop messaging thread (if running)
  	if ( mMessageReceivingThread != null )
  	{
	  	// The receiving thread shuts down with its own socket, so it does not report that socket
	  	// closing; the update thread is stopped before the send socket is closed.
	  	mMessageReceivingThread.ShutDown();
  		mMessageReceivingThread = null;
  	}

  	// stop update thread (if running)
  	if ( mUpdateThread != null )
  	{
	  	mUpdateThread.stop();
	  	mUpdateThread = null;
  	}

  	// close sockets
  	mReceiveSocket.Close();
  	mReceiveSocket = null;
  	mSendSocket.Close();
  	mSendSocket = null;
  }

  // ====================================================================================================
  //	MISC METHODS
  // ====================================================================================================

  // returns service location of requested service, or null if it could not be found
  private ServiceLocationRecord GetServiceLocation( String serviceName )
  {
		// iterate through service list
		Enumeration serviceEnum = mServiceList.GetEnumeration();
		ServiceRecord currentRecord;
		while ( serviceEnum.hasMoreElements() )
		{
			// if found, return least loaded provider
			currentRecord = (ServiceRecord)serviceEnum.nextElement();
	  	if ( currentRecord.GetName().compareTo( serviceName ) == 0 )
	  		return currentRecord.GetMinimumLoadProvider();
		}

		// could not be found, return null
		return null;
  }

  public String GetHostname()
  {
  	return mHostname;
  }

  public int GetPort()
  {
  	return miPort;
  }

  String GetNullServiceName()
  {
  	return NULL_SERVICE_NAME;
  }

  /**
   * The reply goes to senderAddress at iSenderPort.
   */
  synchronized void HandleServiceRequest( String strServiceName, int iRequestID, InetAddress senderAddress, int iSenderPort ) throws IOException
  {
    ServiceLocationRecord location = GetServiceLocation( strServiceName );	// look for service, get least loaded provider

    // forward the request to a hub, or tell the sender where the provider is
    if ( location != null )
    {
      ServiceRequestMessage message;

      // A hub provider gets the unchanged request and repeats the lookup itself. Otherwise the
      // sender is told the provider's address and port.
      if ( location.mbIsHub )
      {
        message = new ServiceRequestMessage( strServiceName, iRequestID, senderAddress, iSenderPort );
        mSendSocket.SetSendParameters( location.mAddress, location.miPort );
      }
      else
      {
        message = new ServiceRequestMessage( strServiceName, iRequestID, location.mAddress, location.miPort );
        mSendSocket.SetSendParameters( senderAddress, iSenderPort );
      }

      mSendSocket.Put( message );
    }
    else
    {
			// An unknown service gets no reply; it is only logged.
			System.err.println( "no such service" );
    }
  }

  // ====================================================================================================
  //	EVENT HANDLING METHODS
  // ====================================================================================================

  // called periodically by UpdateThread
  public synchronized void Update()
  {
  	// A send failure is reported but does not stop the pruning below.
  	try
  	{
	  	UpdateParents();
  	}
  	catch ( IOException e )
  	{
  		HandleException( e );
  	}

  	// Pruning runs after the push, so a service about to expire is still sent once.
  	GetRidOfLostServices();

  	// set text in hub frame, if being displayed
  	if ( !mbQuiet )
  	{
  		// The display is refreshed last, so it shows the pruned list.
  		mHubFrame.SetServiceListString( GetServiceListString() );
  		mHubFrame.SetParentListString( GetParentListString() );
  	}
  }

  public void HandleException( Exception e )
  {
  	if ( mbQuiet )
  		ExceptionManager.HandleException( e );
  	else
  		mHubFrame.SetMessage( "Exception: " + e.getMessage() );
  }

  public static void main( String args[] )
  {
  	// Arguments are an optional "-w", which must come first, then an optional host name, then the
  	// port.
  	if ( args.length < 1 || args.length > 3 )
  	{
  		System.err.println( "\nUsage: Hub [-w] [host name] <port>\n" );
  		System.err.println( " [-w]        - show window" );
  		System.err.println( " [host name] - an optional name for the local host" );
  		System.err.println( " <port>      - the UDP port through which to receive messages\n" );
  		System.exit( -1 );
  	}

  	boolean bQuiet = true;
  	int iArgsOffset = 0;
  	if ( args[0].compareTo( "-w" ) == 0 )
  	{
  		bQuiet = false;
  		iArgsOffset = 1;
  	}

  	try
  	{
	  	// A bad port number is caught below, reported, and exits with -1. No reference to the hub
	  	// is kept.
	  	if ( args.length - iArgsOffset == 1 )
	  		new Hub( null, Integer.parseInt( args[0+iArgsOffset] ), TIME_BETWEEN_UPDATES, bQuiet );
	  	else
	  		new Hub( args[0+iArgsOffset], Integer.parseInt( args[1+iArgsOffset] ), TIME_BETWEEN_UPDATES, bQuiet );
  	}
  	catch ( Exception e )
  	{
  		System.err.println( "Error starting hub: " + e.getMessage() );
  		System.exit( -1 );
  	}
  }
}
