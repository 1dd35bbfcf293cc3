/*
 * Runs one battle on the serving side. It binds every character of a BattleState to itself as
 * battle node, and it can listen on the castle's port for socket connections. It broadcasts events
 * to each connected socket and funnels commands from all sockets into one receiving thread.
 * Streams exist only from the first connection until they are closed; in between, events are
 * dropped and commands run at once on the caller's thread. CheckLoser decides when the battle ends
 * and reports the winner to the game client.
 */
package dravanor.ronin;

import dravanor.io.MemoryMessageStream;
import dravanor.io.Message;
import dravanor.io.MessageFaninStream;
import dravanor.io.MessageFanoutStream;
import dravanor.io.MessageReceivingThread;
import dravanor.io.MessageServer;
import dravanor.io.MessageSocket;
import dravanor.io.MessageSocketConnectionHandler;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.BattleOver;
import dravanor.ronin.event.Event;
import dravanor.util.ExceptionManager;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.util.Enumeration;

public class BattleServer implements MessageSocketConnectionHandler, BattleNode {
	private Battle mBattle;
	private BattleState mBattleState;
	private MessageFanoutStream mEventStream;
	private MessageFaninStream mCommandStream;
	/**
	 * Null when the battle runs without a game client; then no MessageServer is started and
	 * CheckLoser reports to no one.
	 */
	public  RoninSPClient mRoninSPClient;
	private MessageReceivingThread mMessageThread;
	private MessageServer mMessageServer;
	/**
	 * Local entry into the command fan-in, non-null exactly while streams are open; HandleCommand
	 * tests it to choose between queueing and running at once.
	 */
	private MemoryMessageStream mPrimaryCommandStream;
	public boolean mbIsInBattle;
	private boolean mbPaused;
	private static final int MAX_SLEEP = 100;

	public BattleServer(Battle theBattle, BattleState aState, RoninSPClient aRoninSPClient, boolean bIsInBattle) {
		mBattle = theBattle;
		mBattleState = aState;
		mRoninSPClient = aRoninSPClient;
		// Characters are bound and queued before the message server starts, so they are ready when
		// the first connection is handled.
		AddCharacters();
		if (aRoninSPClient != null) {
			mMessageServer = new MessageServer(this, aState.GetCastle().GetPort());
			mMessageServer.start();
		}
		mbIsInBattle = bIsInBattle;
	}

	public BattleState GetBattleState() { return mBattleState; }

	public Battle GetBattle() { return mBattle; }
	
	public void HandleEvent(Event theEvent) {
		// Double dispatch: each event applies itself to this server.
		theEvent.UpdateServer(this);
	}
	
	public void SendEvent(Event theEvent) {
		try {
			// With no connection open the event is dropped, not buffered.
			if (mEventStream == null) return;
			mEventStream.Put(theEvent);
		} catch (IOException anException) {
			ExceptionManager.HandleException(anException);
		}
	}
	
	public void Pause() {
		if (!mbPaused) {
			// Resume reattaches the characters but leaves the streams closed until the next
			// connection reopens them.
			RemoveCharacters();
			CloseStreams();
			mbPaused = true;
			ResourceManager.GetPrintStream().println("Battle at " + mBattleState.GetCastle().mName + " paused."); 
		}
	}
	
	public void Resume() {
		if (mbPaused) {
			AddCharacters();
			mbPaused = false;
			ResourceManager.GetPrintStream().println("Battle at " + mBattleState.GetCastle().mName + " resumed."); 
		}
	}
	
	private void AddCharacters() {
		Enumeration aCharEnum = mBattleState.GetCharacters().GetEnumeration();
		while (aCharEnum.hasMoreElements()) {
			AddCharacter((RoninCharacter) aCharEnum.nextElement());
		}
	}
	
	private void RemoveCharacters() {
		Enumeration aCharEnum = mBattleState.GetCharacters().GetEnumeration();
		while (aCharEnum.hasMoreElements()) {
			RemoveCharacter((RoninCharacter) aCharEnum.nextElement());
		}
	}
	
	/**
	 * The battle ends when the checked character is a Daimyo or its owner has no character left
	 * with hit points above zero. The winner is the owner of the first living character, in set
	 * order, that belongs to someone else, or 0 if there is none. For example, if owner 3 loses
	 * its last living unit and the first other living unit belongs to owner 5, BattleOver(5, 3) is
	 * handled and the client's EndBattle gets the castle name and 5.
	 */
	public void CheckLoser(RoninCharacter aCheckCharacter) {
		int aCheckCharacterOwnerID = aCheckCharacter.GetOwnerID();
		int aRemainingCharacters = 0;
		int aBattleOver = 0;
		
		if (aCheckCharacter instanceof Daimyo)
			aBattleOver = 1;
		else {
			Enumeration aCharEnum = mBattleState.GetCharacters().GetEnumeration();
			while (aCharEnum.hasMoreElements()) {
				RoninCharacter aCharacter = (RoninCharacter) aCharEnum.nextElement();
				if (aCharacter.GetOwnerID() == aCheckCharacterOwnerID && aCharacter.GetHitPoints() > 0) 
					aRemainingCharacters++;
			}
			if (aRemainingCharacters == 0) aBattleOver = 1;
		}
		if (aBattleOver != 0) {
			int aWinner = 0;
			Enumeration aCharEnum = mBattleState.GetCharacters().GetEnumeration();
			while (aCharEnum.hasMoreElements()) {
				RoninCharacter aCharacter = (RoninCharacter) aCharEnum.nextElement();
				if (aCharacter.GetOwnerID() != aCheckCharacterOwnerID && aCharacter.GetHitPoints() > 0){
				  aWinner = aCharacter.GetOwnerID();
				  break;
				}
			}

			HandleEvent(new BattleOver(aWinner, aCheckCharacterOwnerID));
			
			if (mRoninSPClient != null) {
				try {
					mRoninSPClient.EndBattle(mBattleState.GetCastle().mName, aWinner);
				} catch (IOException anException) {
					ExceptionManager.HandleException(anException);
				}
			}
		}
	}
	
	/**
	 * The order matters. The full character set is sent and flushed to the new socket before the
	 * socket joins the fanout, so it never receives live events for characters it has not yet been
	 * told about. A later socket joins the streams already open.
	 */
	public synchronized void HandleConnection(MessageSocket aSocket) {
		Resume();
		if (mEventStream == null) {
			// The first connection, or the first after a close, creates the fan-out, the fan-in
			// and the receiving thread.
			OpenStreams();
		}
		mBattleState.GetCharacters().SendAddEvents(aSocket);
		try {
			aSocket.Flush();
		} catch (IOException anException) {
			ExceptionManager.HandleException(anException);
		}
		mEventStream.AddStream(aSocket);
		mCommandStream.AddStream(aSocket);
		mbIsInBattle = true;
	}
	
	public void AddCharacter(RoninCharacter aCharacter) {
		aCharacter.SetBattleNode(this);
		RealtimeQueue.GetQ().Push(aCharacter);
	}
	
	public void RemoveCharacter(RoninCharacter aCharacter) {
		aCharacter.SetBattleNode(null);
	}
	
	/**
	 * Unlike Pause, this also stops and drops the message server, so no further connections are
	 * accepted.
	 */
	public void ShutDown() {
		RemoveCharacters();
		if (mMessageServer != null) {
			mMessageServer.ShutDown();
			mMessageServer = null;
		}
		CloseStreams();
	}
	
	private void CloseStreams() {
		try {
			if (mEventStream != null) {
				mEventStream.Close();
			}
		} catch (IOException anException) {
			ExceptionManager.HandleException(anException);
		}
		try {
			if (mCommandStream != null) {
				mCommandStream.Close();
			}
		} catch (IOException anException) {
			ExceptionManager.HandleException(anException);
		}
		if (mMessageThread != null) {
			mMessageThread.stop();
		}
		// Nulling the streams returns the server to the unconnected state: SendEvent drops events,
		// HandleCommand runs commands directly and the next HandleConnection opens new streams.
		mCommandStream = null;
		mEventStream = null;
		mMessageThread = null;
		mPrimaryCommandStream = null;
	}
	
	private void OpenStreams() {
		mEventStream = new MessageFanoutStream();
		mCommandStream = new MessageFaninStream();
		mPrimaryCommandStream = new MemoryMessageStream();
		// The in-memory stream joins the fan-in, so locally issued commands are read by the same
		// thread as socket commands.
		mCommandStream.AddStream(mPrimaryCommandStream);
		mMessageThread = new MessageReceivingThread(this, mCommandStream);
		mMessageThread.start();
	}

	public void EndBattle() {
		// Unlike ShutDown, this keeps the message server and the characters' bindings.
		CloseStreams();
		mbIsInBattle = false;
	}
	
	public void HandleCommand(Message aMessage) {
		if (mPrimaryCommandStream == null) {
			try {
				aMessage.Execute(this);
			} catch (IOException e) {
				ExceptionManager.HandleException(e);
			}
		} else {
			mPrimaryCommandStream.Put(aMessage);
		}
	}

}
