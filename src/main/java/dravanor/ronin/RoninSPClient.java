package dravanor.ronin;

import dravanor.digs.ServiceClient;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageSocket;
import dravanor.util.TimeoutException;
import dravanor.util.UninitializedException;

import java.io.IOException;
import java.net.UnknownHostException;

public class RoninSPClient {

  MessageSocket mSocket;
  Client mClient;
  MessageReceivingThread mThread;

  private static final String SERVICE_NAME = "Ronin";

  public RoninSPClient( ServiceClient ipServiceClient, Client ipClient )
  throws UnknownHostException, UninitializedException, IOException,
  TimeoutException {
    System.out.println("RoninSPClient::constructor: begin");
    mSocket = ipServiceClient.GetServiceConnection( SERVICE_NAME );

    System.out.println("RoninSPClient::constructor: checkpoint1");

    mClient = ipClient;

    System.out.println("RoninSPClient::constructor: checkpoint2");

    // Construct a new message receiving thread
    mThread = new MessageReceivingThread( mClient, mSocket );

    System.out.println("RoninSPClient::constructor: checkpoint3");

    // Start the message receiving thread
    mThread.start();

    System.out.println("RoninSPClient::constructor: end");
  }

  // Login
  public void Login( String isName ) throws IOException {

    System.out.println("RoninSPClient::Login: begin");

    RoninSPMessage message = new RoninSPMessage();

    // Init the login message
    message.InitLogin( isName );

    // Put the msg on the socket
    mSocket.Put( message );

    // Force the output
    mSocket.Flush();

    System.out.println("RoninSPClient::Login: end");
  }

  public void Logout() throws IOException {

    RoninSPMessage message = new RoninSPMessage();

    // Init the logout message
    message.InitLogout();

    // Put the msg on the socket
    mSocket.Put( message );

    // Force the output
    mSocket.Flush();
  }

  // AttackCastle
  public void AttackCastle( String isCastleName, int idPlayerID ) 
  throws IOException {

    RoninSPMessage message = new RoninSPMessage();

    // Init the attack message
    message.InitAttack( isCastleName, idPlayerID );

    // Put the msg on the socket
    mSocket.Put( message );

    // Force the output
    mSocket.Flush();
  }

  // Relinquish a castle
  public void RelinquishCastle( String isCastleName )
    throws IOException
  {
    RoninSPMessage message = new RoninSPMessage();

    // Init the relinquish message
    message.InitRelinquish( isCastleName );

    // Put the msg on the socket
    mSocket.Put( message );

    // Force the output
    mSocket.Flush();
  }

  // End battle by attacker
  public void EndBattle( String isCastleName, int idWinnerID )
    throws IOException
  {
    RoninSPMessage message = new RoninSPMessage();

    // Init the end-battle message
    message.InitEndBattle( isCastleName, idWinnerID );

    // Put the msg on the socket
    mSocket.Put( message );

    // Force the output
    mSocket.Flush();
  }

  // Speak
  public void Speak( String isText ) throws IOException {

    RoninSPMessage message = new RoninSPMessage();

    // Init the text message
    message.InitText( isText );

    // Put the msg on the socket
    mSocket.Put( message );

    // Force the output
    mSocket.Flush();
  }

  // Shut down
  public void ShutDown() {
    mThread.ShutDown();
  }
}
