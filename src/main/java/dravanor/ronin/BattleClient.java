/*
 * Runs a client-side battle node as its own thread, fed by events from the host. A
 * MessageReceivingThread is given this node and the event stream, and HandleEvent queues each
 * event. The run loop takes events off that queue in order and applies each through
 * Event.UpdateClient. Commands go the other way through HandleCommand, written straight to the
 * command stream. ShutDown stops the receiver first and then sets the flag that ends the loop.
 */
package dravanor.ronin;

import dravanor.io.Message;
import dravanor.io.MessageInputStream;
import dravanor.io.MessageOutputStream;
import dravanor.io.MessageReceivingThread;
import dravanor.ronin.event.Event;
import dravanor.util.ExceptionManager;
import dravanor.util.Queue;

import java.io.IOException;

public class BattleClient
  extends Thread
  implements BattleNode {
  
  private BattleState mBattleState;
  private Battle mBattle;
  private MessageInputStream mEventStream;
  private MessageOutputStream mCommandStream;
  private Queue mEventQueue;
  private MessageReceivingThread mMessageThread;
  /**
   * Volatile because ShutDown sets it from another thread, and the run loop must see the change.
   */
  private volatile boolean mbDone;
  private static final int SLEEP_TIME = 100;
  
  public BattleClient( BattleState battleState,
		       Battle battle,
		       MessageInputStream eventStream, 
		       MessageOutputStream commandStream) {
    mBattleState = battleState;
    mBattle = battle;
    mEventStream = eventStream;
    mCommandStream = commandStream;
    
    mEventQueue = new Queue();
    
    // The receiver starts here, before start() runs this thread, so events that arrive early wait
    // in the queue.
    mMessageThread = new MessageReceivingThread(this, mEventStream);
    mMessageThread.start();
  }
  
  public void run() {
    Event e;
    while( !mbDone) {
      e = (Event) mEventQueue.Dequeue();
      // When the queue is empty, the loop sleeps SLEEP_TIME (100 ms) and tries again. It checks
      // mbDone on every pass, so a shutdown ends an idle thread within about one sleep.
      while( e == null) {
	if( mbDone) {
	  return;
	}
	try {
	  sleep(SLEEP_TIME);
	}
	catch( InterruptedException ie) {
	}
	e = (Event) mEventQueue.Dequeue();
      }
      
      e.UpdateClient(this);
    }
    }
  
  public BattleState GetBattleState() {
    return mBattleState;
  }
  
  public Battle GetBattle() {
    return mBattle;
  }
  
  public MessageOutputStream GetCommandStream() {
    return mCommandStream;
  }
  
  public MessageInputStream GetEventStream() {
    return mEventStream;
  }
  
  public Queue GetEventQueue() {
    return mEventQueue;
  }
  
  public void HandleEvent( Event e) {
    mEventQueue.Enqueue(e);
  }
  
  public void ShutDown() {
    mMessageThread.ShutDown();
    // The receiver is stopped first so nothing more is queued for this thread, which ends after
    // the event it is applying.
    mbDone = true;
  }
  
  public void HandleCommand( Message m) {
    try {
      // A failed write is reported to ExceptionManager and not rethrown, so the caller goes on as
      // if the command had been sent.
      mCommandStream.Put(m);
    }
    catch(IOException e) {
      ExceptionManager.HandleException(e);
    }
  }
}
