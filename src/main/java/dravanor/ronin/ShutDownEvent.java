/*
 * A realtime event, built with a zero argument, that either resets or shuts down its Client,
 * depending on the flag given when it is built.
 */
package dravanor.ronin;

import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

public class ShutDownEvent extends RealtimeEvent {

  private Client mClient;
  private boolean mbResetOnly;

  public ShutDownEvent( Client ipClient, boolean ibResetOnly ) {
    super( 0 );

    mClient = ipClient;
    mbResetOnly = ibResetOnly;
  }

  public void Execute( long ilNow, RealtimeQueue ipQueue ) {
    if ( mbResetOnly ) {
      mClient.Reset();
    }
    else {
      mClient.ShutDown();
    }
  }
}
