/*
 * Builds and drives one game session. The constructor puts an intro gadget on a canvas inside the
 * given container and starts a loading thread. That thread's run creates both players, eleven
 * castles with their connecting graph and the main client gadget, then tells the intro that
 * loading is done. NotifyStartGame must come after run, since it swaps in mClientGadget and starts
 * the realtime queue ticking. StartBattle, EndBattle and EndAllBattles change mBattles and
 * miBattles under this object's lock. When mRoninSPClient is set, attacks and chat go through it
 * instead of running locally, and Reset and ShutDown close those connections.
 */
package dravanor.ronin;

import dravanor.digs.ServiceClient;
import dravanor.gawk.GuiCanvas;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Daituko;
import dravanor.ronin.castle.Hiro;
import dravanor.ronin.castle.Kokushi;
import dravanor.ronin.castle.Mibu;
import dravanor.ronin.castle.Nakagawa;
import dravanor.ronin.castle.Ryu;
import dravanor.ronin.castle.Sasagacha;
import dravanor.ronin.castle.Sosumi;
import dravanor.ronin.castle.Toyotaya;
import dravanor.ronin.castle.Watanabe;
import dravanor.ronin.castle.Yamaguchi;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.ronin.gui.ClientGadget;
import dravanor.ronin.gui.GameIntroGadget;
import dravanor.ronin.gui.MessageBox;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.Graph;
import dravanor.util.Heap;
import dravanor.util.LinkedList;
import dravanor.util.RealtimeQueue;
import dravanor.util.RectGridGraphPathFinder;
import dravanor.util.ResourceManager;
import dravanor.util.TimeoutException;
import dravanor.util.UninitializedException;

import java.awt.Color;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

public class Client
	implements ExceptionHandler, Runnable
{
	private GuiCanvas mGuiCanvas;
	/**
	 * Built on the loading thread in run and null until then, so SetMessage, HandleException and
	 * the battle methods rely on run having finished.
	 */
	private ClientGadget mClientGadget;
	private GameIntroGadget mGameIntroGadget;

	/**
	 * Set by HandleNewServiceClient, possibly to null; Reset and ShutDown shut it down when
	 * present.
	 */
	public ServiceClient mServiceClient;
	/**
	 * Non-null only for a networked game; IsNetGame, HandleAttackRequest, SendChat, Reset and
	 * ShutDown all branch on it.
	 */
	public RoninSPClient mRoninSPClient;
	public Player mPlayer;
	/**
	 * Same object as EnemyPlayer.smEnemy; run assigns both.
	 */
	public Player mEnemy;
	/**
	 * Count of battles, raised by StartBattle, lowered by EndBattle and set to 0 by EndAllBattles;
	 * it is kept separately from the size of mBattles.
	 */
	public int miBattles;
	public Vector mCastles;
	public Graph mCastleGraph; // nodes are castles, arcs indicate that there is a path between castles
	public LinkedList mRelationships;
	/**
	 * Battles in progress; each one is also added to mClientGadget, so ending a battle has to
	 * remove it in both places.
	 */
	private LinkedList mBattles;
	private int miWindowWidth;
	private int miWindowHeight;
	
	/**
	 * Navigation labels; nothing in this class reads them.
	 */
	public static final String NAV_QUIT = "Quit";
	public static final String NAV_HELP = "Help";
	public static final String NAV_CREW = "Crew";
	public static final String NAV_MAP = "Map";
	public static final String NAV_KOKU = "Koku";
	
	private static final Color BG_COLOR = new Color( 227, 204, 134 ); // beige
	private static final Color FG_COLOR = Color.black;

	private static final int BUILD_NUMBER = 68;
	
	/**
	 * Returns before loading finishes, because run does the loading on a new thread started at the
	 * end.
	 */
	public Client(int piWindowWidth, int piWindowHeight, Container pContainer)
	{
		ResourceManager.GetPrintStream().println( "Build: " + BUILD_NUMBER + " (Aieeeeee!!! Version)" );
		miWindowWidth = piWindowWidth;
		miWindowHeight = piWindowHeight;

		RealtimeQueue.GetQ(); // Force creation of q
		mGameIntroGadget = new GameIntroGadget( piWindowWidth, piWindowHeight, this );
		mGuiCanvas = new GuiCanvas( mGameIntroGadget );
		pContainer.add( mGuiCanvas );
		pContainer.validate();
		mGuiCanvas.repaint(); // the canvas draws nothing until its first paint
		mGuiCanvas.requestFocus();
		// The queue runs at low priority while loading. NotifyStartGame changes it once
		// play begins.
		RealtimeQueue.GetQ().SetPriority( RealtimeQueue.PRIORITY_LOW );
		// The thread starts last, so run sees mGameIntroGadget and the canvas already set.
		new Thread( this ).start();
	}

	/**
	 * Players are created before the castles and the client gadget are built. NotifyDoneLoading
	 * comes last, so the intro reports completion only after mClientGadget, which NotifyStartGame
	 * needs, exists.
	 */
	public void run()
	{
		mRelationships = new LinkedList(); // no use for this just yet.
		mBattles = new LinkedList();
		
		mPlayer = new Player( this );
		// The static is set first, so EnemyPlayer.GetEnemy and mEnemy return the same object.
		EnemyPlayer.smEnemy = new EnemyPlayer( this );
		mEnemy = EnemyPlayer.smEnemy;

		InitCastles();

		// Create gui canvases
		mClientGadget = new ClientGadget( miWindowWidth, miWindowHeight, this );
		mGameIntroGadget.NotifyDoneLoading();
	}

	/**
	 * Replaces the intro as root gadget, makes this Client the ExceptionManager handler, and seeds
	 * the queue with a MoveArmiesEvent before raising its priority for play.
	 */
	public void NotifyStartGame()
	{
		mGuiCanvas.SetRootGadget( mClientGadget );
		ExceptionManager.SetExceptionHandler( this );
		RealtimeQueue.GetQ().Push( new MoveArmiesEvent( 0, this ) ); // Start the RTQ ticking
		RealtimeQueue.GetQ().SetPriority( RealtimeQueue.PRIORITY_HIGH );
	}

	public ClientGadget GetClientGadget()
	{
		return mClientGadget;
	}

	public Enumeration GetBattles()
	{
		return mBattles.GetEnumeration();
	}

	/**
	 * True exactly while mRoninSPClient is set, which happens when HandleNewServiceClient gets a
	 * non-null client; Reset clears it.
	 */
	public boolean IsNetGame()
	{
		if ( mRoninSPClient == null )
			return false;
		return true;
	}

	public GuiCanvas GetGuiCanvas()
	{
		return mGuiCanvas;
	}

	private void InitCastles()
	{ // connecting arcs are hardcoded in this method
		// The connections below use indexes into this Vector, so the insertion order matters: 0 is
		// Daituko, 1 Yamaguchi, on through 10 Kokushi. Inserting or reordering a castle changes
		// which castles are linked.
		mCastles = new Vector();
		mCastles.addElement( new Daituko( this ) );
		mCastles.addElement( new Yamaguchi( this ) );
		mCastles.addElement( new Hiro( this ) );
		mCastles.addElement( new Nakagawa( this ) );
		mCastles.addElement( new Sasagacha( this ) );
		mCastles.addElement( new Watanabe( this ) );
		mCastles.addElement( new Toyotaya( this ) );
		mCastles.addElement( new Sosumi( this ) );
		mCastles.addElement( new Mibu( this ) );
		mCastles.addElement( new Ryu( this ) );
		mCastles.addElement( new Kokushi( this ) );

		// Every castle is added as a node before any ConnectNodes call, and the castle objects
		// themselves serve as the nodes.
		mCastleGraph = new Graph();
		Enumeration iter = mCastles.elements();
		while ( iter.hasMoreElements() )
		{
			mCastleGraph.AddNode( iter.nextElement() );
		}

		// Connect castles
		mCastleGraph.ConnectNodes( mCastles.elementAt( 0 ), mCastles.elementAt( 8 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 0 ), mCastles.elementAt( 7 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 0 ), mCastles.elementAt( 6 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 0 ), mCastles.elementAt( 1 ) );

		// Yamaguchi (1) has the most links, six listed here plus the one from Daituko.
		mCastleGraph.ConnectNodes( mCastles.elementAt( 1 ), mCastles.elementAt( 2 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 1 ), mCastles.elementAt( 3 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 1 ), mCastles.elementAt( 4 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 1 ), mCastles.elementAt( 5 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 1 ), mCastles.elementAt( 6 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 1 ), mCastles.elementAt( 7 ) );

		mCastleGraph.ConnectNodes( mCastles.elementAt( 2 ), mCastles.elementAt( 7 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 2 ), mCastles.elementAt( 3 ) );

		mCastleGraph.ConnectNodes( mCastles.elementAt( 3 ), mCastles.elementAt( 4 ) );
		mCastleGraph.ConnectNodes( mCastles.elementAt( 3 ), mCastles.elementAt( 9 ) );

		mCastleGraph.ConnectNodes( mCastles.elementAt( 4 ), mCastles.elementAt( 5 ) );

		mCastleGraph.ConnectNodes( mCastles.elementAt( 5 ), mCastles.elementAt( 6 ) );

		mCastleGraph.ConnectNodes( mCastles.elementAt( 6 ), mCastles.elementAt( 8 ) );

		// Kokushi (10) is linked only to Sosumi (7), and Ryu (9) only to Nakagawa (3), so each can
		// be reached through just one castle.
		mCastleGraph.ConnectNodes( mCastles.elementAt( 7 ), mCastles.elementAt( 10 ) );
	}

	/**
	 * Resets each castle in place; the Vector and the graph keep the same nodes and arcs.
	 */
	private void ResetCastles()
	{
		Enumeration iter = mCastles.elements();
		while ( iter.hasMoreElements() )
		{
			Castle c = (Castle)iter.nextElement();
			c.Reset();
		}
	}

	public void SetMessage( String pMsg )
	{
		mClientGadget.SetMessage( pMsg );
	}

	/**
	 * Serves as the global handler after NotifyStartGame and for IO failures in this class. It
	 * shows the text in the client gadget and prints it to standard output. A null message comes
	 * out as "java.io.IOException: null".
	 */
	public void HandleException( Exception e )
	{
		String errName = e.getClass().getName();
		String errMsg = e.getMessage();
		String pMsg = errName + ": " + errMsg;
		SetMessage( pMsg );
		System.out.println( pMsg );
	}

	/**
	 * Linear search by exact name; returns the first match, or null if none matches, and the
	 * StartBattle overloads pass that null on.
	 */
	public Castle FindCastle( String pszName )
	{
		Enumeration iter = mCastles.elements();
		while ( iter.hasMoreElements() )
		{
			Castle castle = (Castle)iter.nextElement();
			if ( castle.mName.compareTo( pszName ) == 0 )
				return castle;
		}
		return null;
	}

	/**
	 * Searches only the local player's armies; an ID not found there yields null.
	 */
	private Army FindArmy( int piArmyID )
	{
		Army army;
		Enumeration iter = mPlayer.mArmies.GetEnumeration();
		while ( iter.hasMoreElements() )
		{
			army = (Army)iter.nextElement();
			if ( army.miID == piArmyID )
				return army;
		}
		return null;
	}

	public void StartBattle( String pCastleName, int piArmyID, InetAddress pIPAddr )
	{
		StartBattle( FindCastle( pCastleName ), FindArmy( piArmyID ), pIPAddr );
	}

	public void StartBattle( String pCastleName, Army pAttackingArmy, InetAddress pIPAddr )
	{
		StartBattle( FindCastle( pCastleName ), pAttackingArmy, pIPAddr );
	}

	/**
	 * Takes this Client's lock and then the queue's lock, in that order. pIPAddr is null for a
	 * local battle, as HandleAttackRequest passes it.
	 */
	public synchronized void StartBattle( Castle pEnemyCastle, Army pAttackingArmy, InetAddress pIPAddr )
	{
		// Add gadget to basher
		++miBattles;
		// The realtime queue waits until the battle has its page, so no event draws before it exists.
		synchronized ( RealtimeQueue.GetQ() )
		{
			Battle b = new Battle( this, pEnemyCastle, pIPAddr, pAttackingArmy );
			mClientGadget.AddBattle( b );
			mBattles.Add( b );
		}
	}

	/**
	 * Shuts down every battle and removes its castle from the gadget before emptying the list;
	 * miBattles is reset to 0 outright rather than counted down.
	 */
	public synchronized void EndAllBattles()
	{
		Enumeration iter = mBattles.GetEnumeration();
		while ( iter.hasMoreElements() )
		{
			Battle b = (Battle)iter.nextElement();
			b.ShutDown();
			mClientGadget.RemoveCastle( b.mCastle );
		}
		mBattles.Empty();
		miBattles = 0;
	}

	/**
	 * miBattles is lowered and dead characters are cleared before the search, whatever its
	 * outcome. Only the first battle for pCastle is shut down, and it is deleted through the
	 * deletion enumeration so the list is not changed underneath the iteration.
	 */
	public synchronized void EndBattle( Castle pCastle )
	{
		// remove gadget from basher
		mClientGadget.RemoveCastle( pCastle );
		--miBattles;
		mPlayer.mCharacters.RemoveDeadCharacters();
		Battle b;
		DeletionLinkedListEnumeration iter = mBattles.GetDeletionEnumeration();
		while ( iter.hasMoreElements() )
		{
			b = (Battle)iter.nextElement();
			if ( b.mCastle == pCastle )
			{
				b.ShutDown();
				iter.DeleteCurrentElement();
				return;
			}
		}
	}

	/**
	 * If the RoninSPClient constructor throws, the method leaves before mServiceClient is
	 * assigned, so that field keeps its earlier value.
	 */
	void HandleNewServiceClient( ServiceClient pClient )
		throws UnknownHostException, UninitializedException, IOException, TimeoutException
	{
		if ( pClient != null )
		{
			mRoninSPClient = new RoninSPClient( pClient, this );
		}

		mServiceClient = pClient;
	}

	/**
	 * Local games start the battle at once with no address. Network games only send the castle
	 * name and army ID, and an IOException is reported through HandleException instead of
	 * propagating.
	 */
	void HandleAttackRequest( Castle pCastle, Army pArmy )
	{
		if ( mRoninSPClient == null )
		{ // local attack
			StartBattle( pCastle, pArmy, null );
		}
		else
		{ // must be networked attack
			try
			{
				mRoninSPClient.AttackCastle( pCastle.mName, pArmy.miID );
			}
			catch ( IOException ioex )
			{
				HandleException( ioex );
			}
		}
	}
	
	/**
	 * Every castle with a matching name is updated, not only the first. Local ownership is decided
	 * against the current mPlayer.miID, and CreateCollage runs after all three setters.
	 */
	synchronized void UpdateCastleStatus( String pCastleName, int piOwnerID, boolean pbUnderAttack )
	{
		Enumeration iter = mCastles.elements();
		while ( iter.hasMoreElements() )
		{
			Castle castle = (Castle)iter.nextElement();
			if ( castle.mName.compareTo( pCastleName ) == 0 )
			{
				castle.SetOwnerID( piOwnerID );
				castle.SetUnderAttack( pbUnderAttack );
				castle.SetOwnedByLocalPlayer( piOwnerID == mPlayer.miID );
				castle.CreateCollage();
			}
		}
	}
	
	/**
	 * Pushing the dialog and calling Update lets the message show during the teardown. A logout
	 * error is reported, but the connections are still shut and cleared. Only mPlayer is replaced;
	 * mEnemy and EnemyPlayer.smEnemy stay as they were.
	 */
	public synchronized void Reset()
	{
		MessageBox resetBox = new MessageBox( 0, 0, 0, "Resetting Ronin...", mClientGadget );
		mGuiCanvas.PushDialogBox( resetBox, true );
		mGuiCanvas.Update();
		if ( mRoninSPClient != null )
		{
			try
			{
				mRoninSPClient.Logout();
			}
			catch ( IOException ex )
			{
				HandleException( ex );
			}
			mRoninSPClient.ShutDown();
			mRoninSPClient = null;
		}
		if ( mServiceClient != null )
		{
			mServiceClient.ShutDown();
			mServiceClient = null;
		}
		EndAllBattles();
		ResetCastles();
		mPlayer = new Player( this );
		mClientGadget.Reset( this );
		mGuiCanvas.PopDialogBox( resetBox );
		mClientGadget.ShowMap();
		mClientGadget.ShowTroops();
	}

	/**
	 * Logout errors are ignored here, and the connections shut down after it. After this the
	 * statics, templates and fields are released, so this Client cannot be used again.
	 */
	public void ShutDown()
	{
		ResourceManager.GetPrintStream().print( "Shutting down..." );
		if ( mRoninSPClient != null )
		{
			try
			{
				mRoninSPClient.Logout();
			}
			catch ( IOException ignore )
			{
			}
			mRoninSPClient.ShutDown();
		}
		if ( mServiceClient != null )
			mServiceClient.ShutDown();
		// Walk up to the enclosing window and dispose of it
		Container parent = mGuiCanvas.getParent();
		// Stops at the first ancestor that is a ClientWindow or a ClientApp; if there is no such
		// ancestor, nothing is disposed.
		while ( parent != null )
		{
			if ( parent instanceof ClientWindow || parent instanceof ClientApp )
			{
				((Window)parent).dispose();
				break;
			}
			parent = parent.getParent();
		}
		// EndAllBattles runs while mClientGadget is still set, because it calls RemoveCastle on
		// it; the field is cleared further down.
		EndAllBattles();
		RealtimeQueue.GetQ().ShutDown();
		ResourceManager.GetRM().ShutDown();
		RectGridGraphPathFinder.ShutDown();
		LinkedList.ClearLinkCache();
		Heap.ShutDown();
		ArcherTemplate.ShutDown();
		DaimyoTemplate.ShutDown();
		GuardTemplate.ShutDown();
		NinjaTemplate.ShutDown();
		SamuraiTemplate.ShutDown();
		ScoutTemplate.ShutDown();
		ZenArcherTemplate.ShutDown();
		mGuiCanvas = null;
		mClientGadget = null;
		mServiceClient = null;
		mRoninSPClient = null;
		mPlayer = null;
		mEnemy = null;
		mCastles = null;
		mCastleGraph = null;
		mRelationships = null;
		mBattles = null;
		EnemyPlayer.smEnemy = null;
		System.gc();
		ResourceManager.GetPrintStream().println( "done" );
	}

	/**
	 * Without a network client the text is only echoed locally, so "hi" shows as "self: hi".
	 */
	public void SendChat( String pMsg )
	{
		if ( mRoninSPClient == null )
		{
			SetMessage( "self: " + pMsg );
		}
		else
		{
			try
			{
				mRoninSPClient.Speak( pMsg );
			}
			catch ( IOException e )
			{
				HandleException( e );
			}
		}
	}
}
