package dravanor.ronin;

import dravanor.gawk.Gadget;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.graphics.TileMap;
import dravanor.io.MessageSocket;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Kokushi;
import dravanor.ronin.castle.Ryu;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Samurai;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.ronin.gui.BattleGadget;
import dravanor.ronin.gui.CastleWinScreen;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.StatusDialogBox;
import dravanor.ronin.order.Order;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.applet.AudioClip;
import java.awt.Point;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Random;

/**
 * Runs one castle fight through either a local BattleServer or a BattleClient connected to a
 * remote host. mBattleNode always points at whichever one is active, and the battle state is read
 * from it.
 */
public class Battle
  implements GuiEventListener {
  public BattleClient mBattleClient;
  public BattleServer mBattleServer;
  public BattleNode mBattleNode;
  public Client mClient;
  BattleGadget mBattleGadget;
  TileMap mMap;
  public Castle mCastle;
  public Army mArmy;
  private boolean mbLoser;
  LinkedList mCharsToExit;
    
  private static Random smRandom = new Random();
  private static final int MAX_CONNECT_TRIES = 4;
    
  /**
   * The status dialog stays pushed for the whole setup. The constructor fills 0-20 and 90-100 of
   * the progress bar, and SetupBattleServer fills 30-80 in between.
   */
  public Battle( Client client,
		 Castle castle,
		 InetAddress hostAddress,
		 Army army) {
    StatusDialogBox statusDialog = new StatusDialogBox("Initializing battle...",
						       client.GetClientGadget());
    client.GetGuiCanvas().PushDialogBox(statusDialog, true);
    mClient = client;
    mCastle = castle;
    mArmy = army;
    mCharsToExit = new LinkedList();
	
    statusDialog.SetPercent(0);
    mCastle.Reset();
    statusDialog.SetPercent(10);
	
    // Every army character is put back to Loiter before it can be moved into the battle state.
    ResetTroops();
    statusDialog.SetPercent(20);
	
    // no host address means we run the battle server locally
    if( hostAddress == null) {
      SetupBattleServer(castle, true, statusDialog);
    }
    else {
      try {
	SetupBattleClient(castle, hostAddress);
      }
      catch(IOException e) {
	ExceptionManager.HandleException(e);
	// The owner's server cannot be reached, so the castle's own troops defend it here
	SetupBattleServer(castle, true, statusDialog);
      }
    }
    statusDialog.SetPercent(90);
    // The map comes from the node's battle state, so one of the setup paths must have assigned
    // mBattleNode by here.
    mMap = mBattleNode.GetBattleState().GetMap();
    // Active terrain is given the node chosen above, so it has to start after setup.
    mCastle.StartActiveTerrain(mBattleNode);
    statusDialog.SetPercent(100);
    client.GetGuiCanvas().PopDialogBox(statusDialog);
  }
	
  public TileMap GetMap() {
    return mMap;
  }
	
  public Castle GetCastle() {
    return mCastle;
  }
	
  public void CreateGadget(int hsize, int vsize, GuiFont font) {
    mBattleGadget = new BattleGadget(mMap,
				     this,
				     mClient,
				     hsize,
				     vsize,
				     font,
				     mClient.GetClientGadget());
    mBattleGadget.SetTag(mCastle);
    // Only the client path creates a BattleClient. Its event loop draws on the gadget, so it
    // starts once the gadget exists.
    if( mBattleClient != null) {
      mBattleClient.start();
    }
  }

  public void ShowCastleLocation(int xpos, int ypos)
  {
  }  
  public Client GetClient() {
    return mClient;
  }
	
  public BattleGadget GetGadget() {
    return mBattleGadget;
  }
    
  /**
   * Integer.MIN_VALUE in sourceID or victimID means there is no such character. Sounds are played
   * first, independent of the IDs.
   */
  public void DisplayAttack(int sourceID, int victimID, int killShotX, int killShotY,
			    boolean bProjectile)
  {
    try {
      AudioClip attackSound;
      if( bProjectile) {
	attackSound = ResourceManager.GetRM().GetSound("Sound/arrow.au");
      }
      else {
	attackSound = ResourceManager.GetRM().GetSound("Sound/sword.au");
      }
      if( attackSound != null) {
	attackSound.play();
      }
    }
    catch(MalformedURLException e) {
      mClient.HandleException(e);
    }
	
    CharacterSet chars = mBattleNode.GetBattleState().GetCharacters();
    // If there is a known attacker, turn it to face its target and play the
    // attack animation
    if( sourceID != Integer.MIN_VALUE) {
      RoninCharacter shooter = chars.FindCharacter(sourceID);
      if( bProjectile) {
	mBattleGadget.CreateBullet(shooter.GetPosition(),
				   new Point(killShotX, killShotY));
      }
      // The larger axis picks the facing, and a tie goes vertical. Example: a shooter at (10,10)
      // firing at (14,12) gives xdiff 4 and ydiff 2, so "FE". Firing at its own position gives
      // "FN".
      int xdiff = killShotX - shooter.GetPosition().x;
      int ydiff = killShotY - shooter.GetPosition().y;
      String newDirection;
      if( Math.abs(xdiff) > Math.abs(ydiff)) {
	// if we're shooting something off to the side
	if( xdiff > 0) {
	  newDirection = "FE";
	}
	else {
	  newDirection = "FW";
	}
      }
      else {
	if( ydiff > 0) {
	  newDirection = "FS";
	}
	else {
	  newDirection = "FN";
	}
	  
      }
      shooter.GetAnimation().SetCurrentSequence(newDirection, true);
    }

    // If our victim died, play the death yell
    if( victimID != Integer.MIN_VALUE) {
      RoninCharacter victim = chars.FindCharacter(victimID);
      // The yell plays only when the victim is at exactly 0 hit points.
      if( victim.GetHitPoints() == 0) {
	try {
	  AudioClip dieSound = ResourceManager.GetRM().GetSound("Sound/yell.au");
	  if( dieSound == null) {
	    return;
	  }
	  dieSound.play();
	}
	catch(MalformedURLException e) {
	  mClient.HandleException(e);
	}
      }
    }
  }
	
  /**
   * Builds a local battle state owned by the local player id. Default enemies go in with false and
   * the army's characters with true. Characters moved into the battle are removed from mArmy.
   */
  private void SetupBattleServer( Castle castle, boolean bAddEnemies, StatusDialogBox statusDialog) {
    castle.SetUnderAttack(true);
    castle.CreateCollage();
    statusDialog.SetPercent(30);
    BattleState battleState = new BattleState(castle, mClient.mPlayer.miID);
    statusDialog.SetPercent(40);
    if( bAddEnemies) {
      try {
	CharacterSet enemies = castle.GetDefaultEnemies(mClient);
	statusDialog.SetPercent(50);
	battleState.AddCharacters(enemies, false);
      }
      catch( MalformedURLException e)
	{
	  ExceptionManager.HandleException(e);
	}
    }
    statusDialog.SetPercent(60);
    // a samurai only joins a Ryu battle if it is the last character left and
    // nobody has joined yet
    if( castle instanceof Ryu) {
      Enumeration troopEnum = mArmy.GetCharacters().GetEnumeration();
      int nRonin = 0;
      while( troopEnum.hasMoreElements()) {
	RoninCharacter rc = (RoninCharacter) troopEnum.nextElement();
	// Non-samurai always go in. A samurai goes in only while nothing has been added yet and it is
	// the last element.
	if( ((rc instanceof Samurai) == false) ||
	    ((nRonin == 0) && (troopEnum.hasMoreElements() == false))) {
	  battleState.AddCharacter(rc,true);
	  mArmy.GetCharacters().Remove(rc);
	  nRonin++;
	}
      }
    }
    else if( castle instanceof Kokushi &&
	     (mArmy.GetCharacters().Contains(UmakaiTemplate.GetInstance()) == false)) {
      RoninCharacter rc = mArmy.GetCharacters().GetCharacter(0);
      battleState.AddCharacter(rc,true);
      mArmy.GetCharacters().Remove(rc);
    }
    else {
      // Every other castle takes the whole army, which is then emptied.
      battleState.AddCharacters(mArmy.GetCharacters(), true);
      mArmy.Empty();
    }
    statusDialog.SetPercent(70);
    mBattleServer = new BattleServer(this,
				     battleState,
				     mClient.mRoninSPClient,
				     bAddEnemies);
    statusDialog.SetPercent(80);
    mBattleNode = mBattleServer;
  }

  /**
   * As on the server path, the army gives its characters up: they are cached in the battle state
   * and announced to the host, and an escape hands each back.
   */
  private void SetupBattleClient( Castle castle, InetAddress hostAddress)
    throws IOException {
    castle.SetUnderAttack(true);
    castle.CreateCollage();
    BattleState battleState = new BattleState(castle, mClient.mPlayer.miID);
	
    battleState.mCharacterCache.Add(mArmy.GetCharacters());
    int queryPort = castle.GetPort();
    MessageSocket battleSocket = null;
    // At most MAX_CONNECT_TRIES (4) attempts with no delay between them. The first three failures
    // are reported and retried, and the fourth is rethrown to the caller.
    for( int i = 0; i < MAX_CONNECT_TRIES; i++) {
      try {
	battleSocket = new MessageSocket( hostAddress, queryPort);
      }
      catch(IOException e) {
	// if this is the last try, blow up
	if( i == (MAX_CONNECT_TRIES - 1)) {
	  throw e;
	}
	ExceptionManager.HandleException(e);
	continue;
      }
      break;
    }
    // The one socket serves as both the event input and the command output.
    mBattleClient = new BattleClient(battleState,
				     this,
				     battleSocket,
				     battleSocket);
	
    // send our detailed info to the server
    mArmy.GetCharacters().SendAddEvents(battleSocket);
    // Flushed so the host receives the add events before any command.
    battleSocket.Flush();
    mArmy.Empty();
	
    // here's how we'll direct our commands
    mBattleNode = mBattleClient;
  }
	
  /**
   * Keeps the current battle state, passing false so no default enemies are added again. ShutDown
   * also stops the active terrain.
   */
  private void GrabBattleServer() {
    // shut down our current node and keep its battle state running in a
    // local battle server
    ShutDown();
    mBattleServer = new BattleServer(this,
				     mBattleNode.GetBattleState(),
				     mClient.mRoninSPClient,
				     false);
    mBattleNode = mBattleServer;
  }

  /**
   * Either node may be null. After GrabBattleServer both can be set, so both are shut down.
   */
  void ShutDown() {
    mCastle.StopActiveTerrain();
    if( mBattleClient != null) {
      mBattleClient.ShutDown();
    }
    if( mBattleServer != null) {
      mBattleServer.ShutDown();
    }
  }

  /**
   * Only event type 4 from the win screen is handled, the type registered in HandleBattleOver. A
   * loser ends the battle and is sent toward its home castle. A winner takes over the server if it
   * was a client, and the castle becomes the army's home castle.
   */
  public void HearEvent( Gadget g, GuiEvent e) {
    if( g instanceof CastleWinScreen) {
      switch( e.miType) {
      case GuiEvent.MOUSE_DOWN:
	if( mbLoser) {
	  ShutDown();
	  mClient.EndBattle(mCastle);
	  Castle homeCastle = ((Army)mClient.mPlayer.mArmies.Peek()).mHomeCastle;
	  if( homeCastle != null) {
	    mClient.GetClientGadget().GetMapGadget().DoOrder(MapGadget.FLAG_MOVE, homeCastle);
	  }
	}
	else {
	  if( mBattleServer == null) {
	    GrabBattleServer();
	  }
	  if( mClient.IsNetGame() == false)
	    {
	      // if we had any ronin that wanted to exit the battle, give 'em the ok
	      // to retreat
	      Enumeration exitEnum = mCharsToExit.GetEnumeration();
	      while( exitEnum.hasMoreElements()) {
		RoninCharacter roninToExit = (RoninCharacter) exitEnum.nextElement();
		// Each retreating character is removed from the server, the gadget and the battle state
		// before rejoining the front army.
		mBattleServer.RemoveCharacter(roninToExit);
			
		RemoveCharacter(roninToExit);
			
		mBattleServer.GetBattleState().RemoveCharacter(roninToExit);
		((Army) mClient.mPlayer.mArmies.Peek()).AddCharacter(roninToExit);
	      }
	      // Cleared so a later win does not hand the same characters back twice.
	      mCharsToExit.Empty();
	    }
	  ((Army) mClient.mPlayer.mArmies.Peek()).mHomeCastle = mCastle;
	}
	mClient.GetClientGadget().ShowTroops();
	break;
      }
    }
  }
    
  /**
   * Dead characters are purged first so only survivors change owner. Everyone left is healed and
   * sent back to Loiter, whatever their owner.
   */
  public void HandleBattleOver(int newOwnerID, int oldOwnerID) {
    // Deal with all of the characters that only belong to the old owner
    BattleState battleState = mBattleNode.GetBattleState();
    battleState.GetCharacters().RemoveDeadCharacters();
    mClient.mPlayer.mCharacters.RemoveDeadCharacters();
	
    Enumeration charEnum = battleState.GetCharacters().GetEnumeration();
    while( charEnum.hasMoreElements()) {
      RoninCharacter rc = (RoninCharacter) charEnum.nextElement();
      if( rc.GetOwnerID() == oldOwnerID &&
	  rc.GetHitPoints() > 0) {
	// Take any exit orders out of the queue
	rc.GetActiveOrderList().RemoveOrderByName("Leave");
	// For every character that belonged to the old owner and is alive, give it to the
	// new owner
	battleState.TransferOwnership(rc, newOwnerID);

	// Images are rebuilt only for the local player's gains. Net games also track them in the
	// player's character set.
	if( mClient.mPlayer.miID == newOwnerID) {
	  try {
	    rc.InitImages(mClient.mPlayer);
	  }			
	  catch(MalformedURLException e) {
	    mClient.HandleException(e);
	  }
	  if( mClient.IsNetGame()) {
	    mClient.mPlayer.mCharacters.Add(rc);
	  }
	}
      }
      else if( rc.GetOwnerID() == mClient.mPlayer.miID) {
	// In a single-player game the local player's own survivors wait in mCharsToExit until the win
	// screen is closed.
	if( mClient.IsNetGame() == false)
	  mCharsToExit.Add(rc);
      }
      // restore everyone to full health at the end of the battle
      rc.SetHitPoints(rc.GetMaxHitPoints());
		
      // interrupt whatever order they were doing and send them back to
      // loitering
      Order loiter = rc.GetActiveOrderList().Find("Loiter");
      loiter.Interrupt();
      rc.SetCurrentOrder(loiter);
    }
    if( ( mClient.mPlayer.miID == newOwnerID) &&
	(mClient.IsNetGame() == false)) {
      // a local winner gets to see the whole castle
      mBattleNode.GetBattleState().FindPlayerBattleState(mClient.mPlayer.miID).SetSeeAll(true);
      mClient.GetGuiCanvas().SetDirty(true);
		
    }
	
    mCastle.SetUnderAttack(false);
    mCastle.SetOwnerID(newOwnerID);
    if( newOwnerID == mClient.mPlayer.miID) {
      mCastle.SetOwnedByLocalPlayer(true);
    }
    else {
      mCastle.SetOwnedByLocalPlayer(false);
    }
    mCastle.CreateCollage();
    // Only the previous owner counts as the loser. Any other player watching sees the win screen.
    if( oldOwnerID == mClient.mPlayer.miID) {
      mbLoser = true;
    }
    else {
      mbLoser = false;
    }
    try {
      GenericGadget castleWin = new CastleWinScreen(mCastle,
						    mClient.GetClientGadget(),
						    (mbLoser == false));
      // The type must match the case handled in HearEvent.
      castleWin.AddListener(this, GuiEvent.MOUSE_DOWN);
      mClient.GetGuiCanvas().PushDialogBox(castleWin, true);
      AudioClip winSound = ResourceManager.GetRM().GetSound("Sound/win.au");
      // A missing sound only skips playback, because the dialog is already pushed.
      if( winSound == null) {
	return;
      }
      winSound.play();
    }
    catch(MalformedURLException e) {
      mClient.HandleException(e);
    }
  }
    
  /**
   * Touches only the gadget, so CreateGadget must have run first.
   */
  public void RemoveCharacter( RoninCharacter rc) {
    mBattleGadget.RemoveCharacter(rc);
  }
	
  private void ResetTroops() {
    Enumeration troopEnum = mArmy.GetCharacters().GetEnumeration();
    while( troopEnum.hasMoreElements()) {
      RoninCharacter rc = (RoninCharacter) troopEnum.nextElement();
      rc.SetCurrentOrder(rc.GetActiveOrderList().Find("Loiter"));
    }
  }	
}
