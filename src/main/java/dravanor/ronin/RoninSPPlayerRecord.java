/*
 * Server-side record for one connected player: its RoninSP, socket, name and ID. It is the
 * receiving thread's target and its exception handler, which treats any exception as a logout.
 */
package dravanor.ronin;

import dravanor.io.MessageSocket;
import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;

import java.io.IOException;

class RoninSPPlayerRecord implements ExceptionHandler {

  RoninSP mSP;
  String mName;
  int miID;
  MessageSocket mSocket;

  RoninSPPlayerRecord(RoninSP ipSP, MessageSocket ipSocket) {
    mSP = ipSP;
    mSocket = ipSocket;
  }

  public void HandleException(Exception e) {
    try {
      mSP.HandleLogout( this );
    }
    catch( IOException e2 ) {
      ExceptionManager.HandleException( e2 );
    }
  }

  public String toString() {
    return mName + ":" + miID;
  }
}
