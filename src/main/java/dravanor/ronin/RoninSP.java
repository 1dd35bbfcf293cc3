package dravanor.ronin;

import dravanor.digs.ServiceProvider;
import dravanor.io.Message;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.LinkedList;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class RoninSP extends ServiceProvider {

  private static final String NAME = "Ronin";
  
  // Player information
  private LinkedList mPlayerRecords = new LinkedList();

  // Castle information
  private LinkedList mCastleRecords = new LinkedList();

  // Next client id
  private static int smiNextID = 1;

  // Constructor
  public RoninSP(String inName, String inGUIDStem, int inPortNumber,
    boolean bHide)
    throws SocketException, UnknownHostException
  {
    super(inName, inGUIDStem, inPortNumber, bHide);
  }

  // Get current state
  public synchronized String GetStateString() {
    String saSoFar, saFinal;

    // Build up the players portion of the string
    saSoFar = "Players logged in:\n";
    for(Enumeration e = mPlayerRecords.GetEnumeration();
        e.hasMoreElements(); ) {
      saSoFar = saSoFar + "     " + 
                e.nextElement().toString() + "\n";
    }

    // Do the castles portion of the string
    saFinal = saSoFar + "\nCastles on record:\n";
    for(Enumeration e = mCastleRecords.GetEnumeration();
        e.hasMoreElements();) {
      saFinal = saFinal + "     " + 
                e.nextElement().toString() + "\n";
    }

    // Return the final product
    return saFinal;
  }
  
  // Handle a new message socket
  public synchronized void HandleConnection(final MessageSocket ipSocket) {
    RoninSPPlayerRecord pClientRecord;

    // Init a player record
    pClientRecord = new RoninSPPlayerRecord(this, ipSocket);

    // Add the player to our list
    mPlayerRecords.Add(pClientRecord);

    // Create a receiving thread to handle I/O with this guy
    new MessageReceivingThread(pClientRecord, ipSocket).start();
  }

  // Handle a player logging out or losing the connection
  synchronized void HandleLogout(final RoninSPPlayerRecord ipPlayerRecord)
    throws IOException
  {
    // If the socket is null, the give up now
    if ( ipPlayerRecord.mSocket == null ) {
      return;
    }

    // Close the player's socket
    try {
      ipPlayerRecord.mSocket.Close();
    }

    // Ignore any exceptions
    catch( IOException e ) {
    }

    // The player's socket is no longer valid
    ipPlayerRecord.mSocket = null;

    // Remove the player from the list of players
    mPlayerRecords.Remove( ipPlayerRecord );

    // Iter over all castles
    for( DeletionLinkedListEnumeration dle = mCastleRecords.GetDeletionEnumeration();
    dle.hasMoreElements() ; ) {
      RoninSPCastleRecord castleRecord = (RoninSPCastleRecord) dle.nextElement();

      // Check if the castle is owned by this guy, or the attacker
      if ( castleRecord.miOwnerID == ipPlayerRecord.miID
      ||   castleRecord.miOwnerID == 0 && castleRecord.miAttackerID == ipPlayerRecord.miID ) {

        // Set owner to none, set under attack, set attacker to 0
        castleRecord.miOwnerID = 0;
        castleRecord.mbUnderAttack = false;
        castleRecord.miAttackerID = 0;

        // Broadcast message
        Broadcast( castleRecord );

        // Delete the castle from our list
        dle.DeleteCurrentElement();
      }

      // A castle another player owns stays his, but is no longer under attack by this guy
      else if ( castleRecord.mbUnderAttack && castleRecord.miAttackerID == ipPlayerRecord.miID ) {
        castleRecord.mbUnderAttack = false;
        castleRecord.miAttackerID = 0;
        Broadcast( castleRecord );
      }
    }

    // Broadcast logout
    RoninSPMessage logoutMsg = new RoninSPMessage();
    String saMessage = "Player " + ipPlayerRecord.mName + " logged out";
    logoutMsg.InitText( saMessage );
    Broadcast( logoutMsg );

    // Print out the logout message
    AppendLog( saMessage );
  }

  // Handle a client login msg
  synchronized void HandleLogin(final RoninSPPlayerRecord ipPlayerRecord, String isName)
    throws IOException
  {
    // Store the player's name
    ipPlayerRecord.mName = isName;

    // Store the player's ID and then bump the next ID
    ipPlayerRecord.miID = smiNextID++;

    RoninSPMessage report = new RoninSPMessage();
    report.InitReportID(ipPlayerRecord.miID);
    ipPlayerRecord.mSocket.Put(report);

    // Confirm the login to the client
    RoninSPMessage message = new RoninSPMessage();
    String saMessage = "Login received, Name = " + isName + ", ID = " + ipPlayerRecord.miID;

    // Init the message
    message.InitText( saMessage );

    // Tell every player, the new one included
    Broadcast( message );

    // Print to our log
    AppendLog( saMessage );

    // Send all castle info
    SendAllCastleInfo( ipPlayerRecord );
  }

  // Handle a text message
  synchronized void HandleText(final RoninSPPlayerRecord ipPlayerRecord, String isText)
    throws IOException
  {
    // Construct a serverplayermessage object
    RoninSPMessage pMessage = new RoninSPMessage();

    // Init the ronin message object
    pMessage.InitText( ipPlayerRecord.mName + ": " + isText );

    // Broadcast the message
    Broadcast( pMessage );
  }

  private void SendAllCastleInfo( RoninSPPlayerRecord ipPlayer ) throws IOException {

    // Iterate over all castles
    for(Enumeration e = mCastleRecords.GetEnumeration();
        e.hasMoreElements(); ) {

      // Send the ronin sp castle record
      ipPlayer.mSocket.Put( ((RoninSPCastleRecord) e.nextElement()) );
    }
  }

  // Handle attack
  synchronized void HandleAttack( final RoninSPPlayerRecord ipPlayer,
  final int idPlayerID, final String isCastleName )
    throws IOException
  {
    // Find the castle in our list
    for( Enumeration e = mCastleRecords.GetEnumeration(); e.hasMoreElements(); ) {
      RoninSPCastleRecord pCastleRecord = (RoninSPCastleRecord) e.nextElement();

      // Compare the name
      if ( pCastleRecord.mName.compareTo( isCastleName ) == 0 ) {

        // Yes this is the one, so are they already under attack?
        if ( pCastleRecord.mbUnderAttack ) {

          // Yes, so print an error to the user
          String saMsg = "Error: " + isCastleName + 
                          " is already under attack.";

          // Construct the error message
          RoninSPMessage message = new RoninSPMessage();
          message.InitText( saMsg );

          // Send the error
          ipPlayer.mSocket.Put( message );
          return;
        }

        // Mark the castle as under attack
        pCastleRecord.mbUnderAttack = true;
        pCastleRecord.miAttackerID = ipPlayer.miID;

        // Broadcast the castle attack
        RoninSPMessage message = new RoninSPMessage();
        String saMessage = ipPlayer.mName + " attacking " + isCastleName + ".";
        message.InitText( saMessage );
        Broadcast( message );

        // Print the success message to the log
        AppendLog( saMessage );

        // Get the address of the defender
        InetAddress defender = GetPlayerRecord( pCastleRecord.miOwnerID ).mSocket.GetInetAddress();

        // Send the begin battle message
        RoninSPMessage battleMsg = new RoninSPMessage();
        battleMsg.InitBeginBattle( isCastleName, idPlayerID, defender );
        ipPlayer.mSocket.Put ( battleMsg );

        // Now broadcast the castle record
        Broadcast( pCastleRecord );

        // We're done
        return;
      }
    }

    /***
     *** Else, the castle isn't on record yet, so add it
     ***/

    RoninSPCastleRecord pCastleRecord = new RoninSPCastleRecord();

    // Store the new castle record
    pCastleRecord.mName = isCastleName;
    pCastleRecord.miOwnerID = 0;
    pCastleRecord.mbUnderAttack = true;
    pCastleRecord.miAttackerID = ipPlayer.miID;

    // Add new castle record to the list
    mCastleRecords.Add( pCastleRecord );

    // Broadcast the castle attack
    RoninSPMessage message = new RoninSPMessage();
    String saMessage = ipPlayer.mName + " attacking " + isCastleName + ".";
    message.InitText( saMessage );
    Broadcast( message );

    // Print the success message to the log
    AppendLog( saMessage );

    // Send the begin battle message
    RoninSPMessage battleMsg = new RoninSPMessage();
    battleMsg.InitBeginBattleAlone( isCastleName, idPlayerID );
    ipPlayer.mSocket.Put ( battleMsg );

    // Now broadcast the castle record
    Broadcast( pCastleRecord );
  }

  // Broadcast a message
  private void Broadcast( Message ipMessage ) throws IOException {

    // Iterate along all players, broadcasting the message
    for(Enumeration e = mPlayerRecords.GetEnumeration();
        e.hasMoreElements(); ) {

      RoninSPPlayerRecord pPlayerRecord = (RoninSPPlayerRecord) e.nextElement();

      // Send the message to the player
      pPlayerRecord.mSocket.Put( ipMessage );
    }
  }

  // Handle relinquish
  synchronized void HandleRelinquish( final RoninSPPlayerRecord ipPlayer,
                                      final String isCastleName )
    throws IOException
  {
    // Find the castle in our list
    for( DeletionLinkedListEnumeration dle =
         mCastleRecords.GetDeletionEnumeration();
         dle.hasMoreElements(); ) {
      RoninSPCastleRecord pCastleRecord =
        (RoninSPCastleRecord) dle.nextElement();

      if ( pCastleRecord.mName.compareTo( isCastleName ) == 0 ) {

        // The player must own the castle to relinquish it
        if ( pCastleRecord.miOwnerID == ipPlayer.miID ) {

          // Set the castle free
          pCastleRecord.miOwnerID = 0;

          // No longer under attack
          pCastleRecord.mbUnderAttack = false;
          pCastleRecord.miAttackerID = 0;

          // Construct the message
          String saMessage = isCastleName + " relinquished by " +
            ipPlayer.mName + ".";

          // Print to trace
          AppendLog( saMessage );

          // Now do this as text message
          RoninSPMessage message = new RoninSPMessage();
          message.InitText( saMessage );
          Broadcast( message );

          // Broadcast it
          Broadcast( pCastleRecord );

          // Delete the castle record from our list
          dle.DeleteCurrentElement();
        }

        return;
      }
    }
  }

  // Handle end-battle by attacker or owner
  synchronized void HandleEndBattle( final RoninSPPlayerRecord ipPlayer,
  final String isCastleName, final int idWinnerID ) 
    throws IOException
  {
    // Find the castle in our list
    for( DeletionLinkedListEnumeration dle = 
         mCastleRecords.GetDeletionEnumeration();
         dle.hasMoreElements(); ) {
      RoninSPCastleRecord pCastleRecord = 
        (RoninSPCastleRecord) dle.nextElement();

      if ( pCastleRecord.mName.compareTo( isCastleName ) == 0 ) {

        // Only the attacker or the owner, whose BattleServer ran it, may end the battle
        if ( !pCastleRecord.mbUnderAttack
        ||   pCastleRecord.miAttackerID != ipPlayer.miID
        &&   pCastleRecord.miOwnerID != ipPlayer.miID ) {
          return;
        }

        // Update castle record
        pCastleRecord.mbUnderAttack = false;
        pCastleRecord.miOwnerID = idWinnerID;
        pCastleRecord.miAttackerID = 0;

        // Construct the message
        String saMessage = "Battle at " + isCastleName + " is over.  "
          + "Winner: " + idWinnerID;

        // Print to trace
        AppendLog( saMessage );

        // Now do this as text message
        RoninSPMessage message = new RoninSPMessage();
        message.InitText( saMessage );
        Broadcast( message );

        // Broadcast it
        Broadcast( pCastleRecord );

        // Delete the castle record if it's now free
        if ( idWinnerID == 0 ) {
          dle.DeleteCurrentElement();
        }

        return;
      }
    }
  }

  // Get a player record
  private RoninSPPlayerRecord GetPlayerRecord( int idPlayerID ) {

    // Iterate along the list of players
    for( Enumeration e = mPlayerRecords.GetEnumeration();
         e.hasMoreElements(); ) {

      RoninSPPlayerRecord pPlayerRecord = 
        (RoninSPPlayerRecord) e.nextElement();

      if ( pPlayerRecord.miID == idPlayerID ) {
        return pPlayerRecord;
      }
    }

    // Not found
    return null;
  }

  // Describe how to use
  private static void PrintUsage() {
    System.err.println( "\nUsage: " + "RoninSP" +
      " [-w] <service port> [<hub hostname> <hub port>]\n" );

    System.err.println(" [-w]           - show window");
    System.err.println(" <service port> - the TCP port through which to provide service to clients");
    System.err.println(" <hub hostname> - the hostname of a hub to connect to");
    System.err.println(" <hub port>     - the port being used by the hub");

    System.exit(-1);
  }

  // sample main
  public static void main(String[] args) {
    int iarg;
    int iLength;
    boolean bHideWindow;

    // Check the args
    if (args.length < 1 || args.length > 4) {
      PrintUsage();
    }

    // Construct the comm object
    try {

      // Check for window hidden flag
      iarg = 0;
      bHideWindow = true;
      if (args[iarg].compareTo( "-w" ) == 0) {
        bHideWindow = false;
        iarg++;
      }

      // Check the args
      iLength = args.length - iarg;
      if (iLength != 1 && iLength != 3) {
        PrintUsage();
      }

      // Construct the comm object
      RoninSP comm = new RoninSP
        ( NAME, null, Integer.parseInt(args[iarg]), bHideWindow );

      // Add a parent?
      if (args.length > 2) {
        comm.AddParent(args[iarg + 1], Integer.parseInt(args[iarg + 2]));
      }
    }

    // Exit if we can't
    catch(Exception e) {
      System.err.println("Can't create RoninSP: " + e.getClass().getName() +
        ": " + e.getMessage());
      System.exit(-1);
    }
  }
}
