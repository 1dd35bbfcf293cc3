/*
 * Builds a Frame with a resource manager, a Client, and a Hub with a RoninSP registered under it
 * on local ports that were free at start. The lettered tests run in name order on that one client.
 * A logs in through LoginFrame, B fights a battle between a BattleServer and a BattleClient on a
 * castle's port, D and E try other battle set-ups, and C and G unpack messages packed by name. F
 * shuts down a BattleClient in the middle of an event. Wait polls a Check until it holds or its
 * deadline fails the test. Reflection reads and sets private fields, and Press fires button
 * actions straight at a frame.
 */
package dravanor.ronin;

import static org.junit.Assert.*;

import dravanor.digs.Hub;
import dravanor.digs.ServiceProvider;
import dravanor.graphics.OkDialog;
import dravanor.io.MemoryMessageStream;
import dravanor.io.Message;
import dravanor.io.MessageServer;
import dravanor.io.MessageSocket;
import dravanor.io.PackedByNameException;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.event.ActiveTerrainEvent;
import dravanor.ronin.event.BattleOver;
import dravanor.ronin.event.CharacterAdd;
import dravanor.ronin.event.DoorEvent;
import dravanor.ronin.event.FireEvent;
import dravanor.ronin.event.SimpleActiveTerrainEvent;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderTarget;
import dravanor.util.ClassLookupTable;
import dravanor.util.ExceptionManager;
import dravanor.util.GenericResourceManager;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Jobs 17 and 18 in one client (run under xvfb-run): the LoginFrame logs in through a Hub to
// RoninSP, then the client's castle hosts a player-vs-player battle for a BattleClient.
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class NetPlayTest
{
    /**
     * Shared by every test and released in Stop; each test finds the client as the earlier ones
     * left it.
     */
    private static Frame smFrame;
    private static Client smClient;
    private static Hub smHub;
    private static RoninSP smSP;

    /**
     * The field is looked up on c, not on o's class, so fields declared in a superclass such as
     * ServiceProvider can be reached; a null o reads a static field.
     */
    static Object Get( Object o, Class c, String name ) throws Exception
    {
        Field f = c.getDeclaredField( name );
        f.setAccessible( true );
        return f.get( o );
    }

    /**
     * Builds an ACTION_EVENT whose target is the named button and hands it to the frame's action,
     * as a click on that button would.
     */
    static void Press( Frame f, Class c, String button ) throws Exception
    {
        f.action( new Event( Get( f, c, button ), Event.ACTION_EVENT, null ), null );
    }

    /**
     * Checks before sleeping, so a condition that already holds costs no wait; past the deadline,
     * what is the failure message.
     */
    static void Wait( String what, long ms, Check check ) throws Exception
    {
        long end = System.currentTimeMillis() + ms;
        while ( !check.Ok() )
        {
            assertTrue( what, System.currentTimeMillis() < end );
            Thread.sleep( 50 );
        }
    }

    interface Check { boolean Ok() throws Exception; }

    @BeforeClass public static void Start() throws Exception
    {
        RealtimeQueue.GetQ().join( 500 ); // a queue an earlier client shut down ends first
        ExceptionManager.SetExceptionHandler( null ); // not a client an earlier test shut down
        smFrame = new Frame();
        // The resource manager must be pushed before the Client is built, and its path ends in a
        // separator so names can be appended.
        ResourceManager.PushRM( new GenericResourceManager( new File( "Res" ).getAbsolutePath() + File.separator, false, smFrame ) );
        smClient = new Client( 800, 600, smFrame );
        // Binding to port 0 gets ports the system reports free; both sockets are closed so the hub
        // and RoninSP can bind those ports.
        DatagramSocket d = new DatagramSocket( 0 );
        ServerSocket s = new ServerSocket( 0 );
        int hubPort = d.getLocalPort(), spPort = s.getLocalPort();
        d.close();
        s.close();
        smHub = new Hub( "127.0.0.1", hubPort, 5000, true );
        smSP = new RoninSP( "Ronin", "127.0.0.1", spPort, true );
        // RoninSP registers the hub as its parent, and Update runs once before any test logs in.
        smSP.AddParent( "127.0.0.1", hubPort );
        smSP.Update();
    }

    @AfterClass public static void Stop() throws Exception
    {
        smClient.ShutDown();
        smFrame.dispose();
        // The service provider's message server and update thread are not public, so they are read
        // from ServiceProvider's private fields to stop them.
        smHub.ShutDown();
        ((MessageServer)Get( smSP, ServiceProvider.class, "mMessageServer" )).ShutDown();
        ((Thread)Get( smSP, ServiceProvider.class, "mUpdateThread" )).stop();
    }

    // Fills in the hub dialog the Log In button opened and presses its Ok
    static void ChooseHub( LoginFrame login, int port ) throws Exception
    {
        // The service client's wait fields are set to 100 and 3000 before the hub is chosen, so
        // the lookup that Ok starts uses them.
        Object sc = Get( login, LoginFrame.class, "mServiceClient" );
        Field f = sc.getClass().getDeclaredField( "miWaitStep" );
        f.setAccessible( true );
        f.setInt( sc, 100 );
        f = sc.getClass().getDeclaredField( "miMaxWait" );
        f.setAccessible( true );
        f.setInt( sc, 3000 );
        // The hub dialog is a Frame held by the login frame; its name and port fields are filled
        // in before Ok is pressed.
        Frame hub = (Frame)Get( login, LoginFrame.class, "mHubDialog" );
        ((TextField)Get( hub, hub.getClass(), "mNameField" )).setText( "127.0.0.1" );
        ((TextField)Get( hub, hub.getClass(), "mPortField" )).setText( "" + port );
        Press( hub, hub.getClass(), "mOkButton" );
    }

    /**
     * Looks through every Frame for a showing OkDialog and returns null if there is none.
     */
    static OkDialog ShowingError()
    {
        Frame[] frames = Frame.getFrames();
        for ( int i = 0; i < frames.length; i++ )
            if ( frames[i] instanceof OkDialog && frames[i].isShowing() )
                return (OkDialog)frames[i];
        return null;
    }

    @Test( timeout = 90000 ) public void A_LoginShowsABadHubPortThenLogsIn() throws Exception
    {
        final LoginFrame login = new LoginFrame( smClient );
        final Button button = (Button)Get( login, LoginFrame.class, "mLoginButton" );
        ((TextField)Get( login, LoginFrame.class, "mNameField" )).setText( "tester" );

        // nothing answers on this port: the timeout is shown and Log In comes back
        DatagramSocket d = new DatagramSocket( 0 );
        // The port was free a moment ago and its socket is closed, so nothing should answer there.
        int badPort = d.getLocalPort();
        d.close();
        Press( login, LoginFrame.class, "mLoginButton" );
        // Log In stays disabled while a login is under way.
        assertFalse( button.isEnabled() );
        ChooseHub( login, badPort );
        Wait( "Log In enabled again", 60000, new Check() { public boolean Ok() { return button.isEnabled(); } } );
        // The failed lookup leaves an error dialog open and no RoninSP client on the Client.
        OkDialog error = ShowingError();
        assertNotNull( error );
        error.dispose();
        assertNull( smClient.mRoninSPClient );

        // Cancel in the hub dialog of a retry looks nothing up
        Press( login, LoginFrame.class, "mLoginButton" );
        // A retry opens the hub dialog again, and Cancel closes it without a lookup.
        Frame hub = (Frame)Get( login, LoginFrame.class, "mHubDialog" );
        Press( hub, hub.getClass(), "mCancelButton" );
        Wait( "Log In enabled again", 10000, new Check() { public boolean Ok() { return button.isEnabled(); } } );
        // The status label offers a retry, and no error dialog shows.
        assertEquals( "Try again, or play alone.", ((Label)Get( login, LoginFrame.class, "mStatusLabel" )).getText() );
        assertNull( ShowingError() );

        // the hub knows RoninSP: the login gets an id, which the player takes
        final int id = ((Integer)Get( null, RoninSP.class, "smiNextID" )).intValue();
        // id was read from RoninSP's static smiNextID before this press, so it is the id this
        // login should get.
        Press( login, LoginFrame.class, "mLoginButton" );
        ChooseHub( login, smHub.GetPort() );
        // Done once the login frame is gone and the player carries the new id.
        Wait( "logged in", 10000, new Check() { public boolean Ok() { return !login.isDisplayable() && smClient.mPlayer.miID == id; } } );
        assertTrue( smClient.IsNetGame() );
        // The player's first character carries the same owner id.
        assertEquals( id, ((RoninCharacter)smClient.mPlayer.mCharacters.GetCharacter( 0 )).GetOwnerID() );
    }

    // The owner's castle battle listens on the castle's port; the attacker's Battle connects a
    // BattleClient to it. Characters, orders and events cross; the end reaches the attacker.
    @Test( timeout = 60000 ) public void B_PlayerVsPlayerBattle() throws Exception
    {
        final Castle castle = smClient.FindCastle( "Sasagacha" );
        final int owner = smClient.mPlayer.miID, attacker = owner + 100;
        new ServerSocket( castle.GetPort() ).close(); // the castle's battle port must be free
        // With a null address the owner's side of the battle runs a BattleServer on the castle's
        // port.
        smClient.StartBattle( castle, (Army)smClient.mPlayer.mArmies.Peek(), null );
        final BattleServer server = ((Battle)smClient.GetBattles().nextElement()).mBattleServer;
        // as after a won battle, only the owner's troops hold the castle
        Enumeration e = new CharacterSet( server.GetBattleState().GetCharacters() ).GetEnumeration();
        // Every character not owned by owner is removed from both the server and its battle state.
        while ( e.hasMoreElements() )
        {
            RoninCharacter rc = (RoninCharacter)e.nextElement();
            if ( rc.GetOwnerID() != owner )
            {
                server.RemoveCharacter( rc );
                server.GetBattleState().RemoveCharacter( rc );
            }
        }

        Player other = new Player( smClient );
        other.SetID( attacker );
        smClient.StartBattle( castle.mName, (Army)other.mArmies.Peek(), InetAddress.getByName( "127.0.0.1" ) );
        // The attacker's battle is the one with a BattleClient; if there are several, the last one
        // found is kept.
        Battle client = null;
        for ( Enumeration battles = smClient.GetBattles(); battles.hasMoreElements(); )
        {
            Battle battle = (Battle)battles.nextElement();
            if ( battle.mBattleClient != null )
                client = battle;
        }
        final Battle b = client;
        assertNotNull( b );
        // the attacker's troops are in the battle, not also in the army, which an escape refills
        assertEquals( 0, ((Army)other.mArmies.Peek()).GetCharacters().Size() );

        // each side gets the other's troops
        Wait( "attackers on the server", 10000, new Check() { public boolean Ok() { return Count( server.GetBattleState().GetCharacters(), attacker ) == 3; } } );
        // Each side has three troops, seen both on the server and through the client's own battle
        // state.
        Wait( "both sides on the client", 10000, new Check() { public boolean Ok() { return Count( b.mBattleNode.GetBattleState().GetCharacters(), owner ) == 3
            && Count( b.mBattleNode.GetBattleState().GetCharacters(), attacker ) == 3; } } );

        // an order from the client moves the server's character, and the moves come back
        final RoninCharacter mine = First( b.mBattleNode.GetBattleState().GetCharacters(), attacker );
        // new Point copies the position, so a later change to the live position can be seen.
        final Point start = new Point( mine.GetPosition() );
        Order move = new Move();
        // The move's target is 3 rows above the start, with coordinates cast to short for
        // OrderTarget.
        move.Init( mine.GetID(), new OrderTarget( (short)start.x, (short)( start.y - 3 ) ) );
        // The order goes in through the client's node, and the server's moves come back to change
        // mine.
        b.mBattleNode.HandleCommand( move );
        Wait( "the move seen on the client", 15000, new Check() { public boolean Ok() { return !mine.GetPosition().equals( start ); } } );

        // the owner's troops fight the attackers, and the blows show on the client
        Wait( "a wound seen on the client", 30000, new Check() { public boolean Ok() { return Wounded( b.mBattleNode.GetBattleState().GetCharacters() ); } } );

        // the end (unless the fight got there first): the client heals the survivors
        server.HandleEvent( new BattleOver( attacker, owner ) );
        // After BattleOver reaches the server, this waits until no character on the client has
        // fewer hit points than its maximum.
        Wait( "the end seen on the client", 10000, new Check() { public boolean Ok() { return !Wounded( b.mBattleNode.GetBattleState().GetCharacters() ); } } );
        smClient.EndAllBattles();
    }

    /**
     * Counts the characters in set whose owner id is owner.
     */
    static int Count( CharacterSet set, int owner )
    {
        int n = 0;
        for ( Enumeration e = set.GetEnumeration(); e.hasMoreElements(); )
            if ( ((RoninCharacter)e.nextElement()).GetOwnerID() == owner )
                n++;
        return n;
    }

    /**
     * Returns the first character owned by owner, or null if there is none.
     */
    static RoninCharacter First( CharacterSet set, int owner )
    {
        for ( Enumeration e = set.GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter rc = (RoninCharacter)e.nextElement();
            if ( rc.GetOwnerID() == owner )
                return rc;
        }
        return null;
    }

    /**
     * True as soon as one character is below its maximum hit points.
     */
    static boolean Wounded( CharacterSet set )
    {
        for ( Enumeration e = set.GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter rc = (RoninCharacter)e.nextElement();
            if ( rc.GetHitPoints() < rc.GetMaxHitPoints() )
                return true;
        }
        return false;
    }

    // The receiving side rebuilds terrain events by name, as their first crossing does
    @Test public void C_TerrainEventsCrossTheWire() throws Exception
    {
        // One event of each terrain type, with terrain ids 3, 4 and 7.
        ActiveTerrainEvent[] sent = { new DoorEvent( 3, true ), new FireEvent( 4, (short)5, (short)6, true ),
            new SimpleActiveTerrainEvent( 7, (short)8, (short)9 ) };
        for ( int i = 0; i < sent.length; i++ )
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Unpacking with an empty ClassLookupTable must throw PackedByNameException, which
            // carries the rebuilt message; if it returns normally, the test fails.
            sent[i].PackByName( new DataOutputStream( bytes ) );
            try
            {
                Message.UnPack( new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ), new ClassLookupTable() );
                fail( "not packed by name" );
            }
            catch ( PackedByNameException e )
            {
                // The rebuilt event keeps its terrain id.
                assertEquals( sent[i].GetTerrainID(), ((ActiveTerrainEvent)e.GetMessage()).GetTerrainID() );
            }
        }
    }

    // The owner's castle cannot be reached: the attack is fought here against the castle's own troops
    @Test( timeout = 30000 ) public void D_UnreachableOwnerIsFoughtHere() throws Exception
    {
        Castle castle = smClient.FindCastle( "Toyotaya" );
        new ServerSocket( castle.GetPort() ).close(); // nothing listens on the castle's battle port
        Player other = new Player( smClient );
        other.SetID( smClient.mPlayer.miID + 200 );
        // Nothing is listening on the castle's port, so StartBattle falls back to a local battle:
        // no BattleClient, and the server is the node.
        smClient.StartBattle( castle.mName, (Army)other.mArmies.Peek(), InetAddress.getByName( "127.0.0.1" ) );
        Battle b = (Battle)smClient.GetBattles().nextElement();
        assertNull( b.mBattleClient );
        assertSame( b.mBattleServer, b.mBattleNode );
        // The attacking army's three troops are in that local battle.
        assertEquals( 3, Count( b.mBattleNode.GetBattleState().GetCharacters(), other.miID ) );
        smClient.EndAllBattles();
    }

    // A second socket joining the owner's battle does not cut the first one off
    @Test( timeout = 60000 ) public void E_SecondConnectionKeepsTheFirst() throws Exception
    {
        Castle castle = smClient.FindCastle( "Sasagacha" );
        new ServerSocket( castle.GetPort() ).close();
        Army army = (Army)new Player( smClient ).mArmies.Peek();
        army.Empty(); // no fight ends the battle and closes its streams
        smClient.StartBattle( castle, army, null );
        BattleServer server = ((Battle)smClient.GetBattles().nextElement()).mBattleServer;
        // Connect returns once the battle's listener accepts.
        MessageSocket first = RoninSPTest.Connect( castle.GetPort() ); // once the listener is up
        assertTrue( Hears( server, first ) );
        // A second connection on the same port while the first is still open.
        MessageSocket second = new MessageSocket( "127.0.0.1", castle.GetPort() );
        assertTrue( Hears( server, second ) );
        // The sleep lets events sent earlier arrive; the loop then drains them, so the next Hears
        // needs a fresh DoorEvent.
        Thread.sleep( 200 );
        while ( first.Get( false ) != null ); // what it heard before the second joined
        // The first socket still receives events after the second has joined.
        assertTrue( Hears( server, first ) );
        first.Close();
        second.Close();
        smClient.EndAllBattles();
    }

    // Sends door events until the socket gets one
    static boolean Hears( BattleServer server, MessageSocket s ) throws Exception
    {
        // Up to 50 rounds of 100 ms, about 5 s in all; each round sends one DoorEvent and reads
        // everything queued on the socket.
        for ( int i = 0; i < 50; i++ )
        {
            server.SendEvent( new DoorEvent( 3, true ) );
            Thread.sleep( 100 );
            for ( Message m = s.Get( false ); m != null; m = s.Get( false ) )
                if ( m instanceof DoorEvent )
                    return true;
        }
        return false;
    }

    // Shutting a BattleClient down lets the event it is applying finish, then its thread ends
    @Test( timeout = 10000 ) public void F_ShutDownFinishesTheEventInHand() throws Exception
    {
        // step[0] is set when the event starts and step[1] after its 500 ms sleep, and the test
        // thread reads both.
        final boolean[] step = new boolean[2];
        // The BattleClient runs on two in-memory streams, with nulls for its first two arguments.
        BattleClient client = new BattleClient( null, null, new MemoryMessageStream(), new MemoryMessageStream() );
        // The event is handed over before the thread starts; its UpdateClient runs once the thread
        // is going.
        client.HandleEvent( new dravanor.ronin.event.Event()
        {
            protected int GetClassID() { return 0; }
            protected void SetClassID( int id ) {}
            protected void PackMe( DataOutputStream out ) {}
            protected void UnPackMe( DataInputStream in ) {}
            public void UpdateClient( BattleClient c )
            {
                step[0] = true;
                try { Thread.sleep( 500 ); } catch ( InterruptedException e ) {}
                step[1] = true;
            }
        } );
        client.start();
        // Waits until the event is in hand, so ShutDown arrives during its sleep.
        while ( !step[0] )
            Thread.sleep( 10 );
        client.ShutDown();
        // Waits at most 5 s; by then the event must have finished and the thread must have ended.
        client.join( 5000 );
        assertTrue( step[1] );
        assertFalse( client.isAlive() );
    }

    /**
     * smbMade records whether the constructor ever ran.
     */
    public static class NotATemplate { static boolean smbMade; public NotATemplate() { smbMade = true; } }

    // A character add is rebuilt with its template; a class that is no template is not made
    @Test public void G_CharacterAddTakesOnlyATemplate() throws Exception
    {
        // A Samurai at (2, 3) is packed by name and rebuilt through the PackedByNameException.
        RoninCharacter rc = new RoninCharacter( SamuraiTemplate.GetInstance(), smClient.mPlayer );
        rc.InitPosition( new Point( 2, 3 ) );
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new CharacterAdd( rc ).PackByName( new DataOutputStream( bytes ) );
        try
        {
            Message.UnPack( new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ), new ClassLookupTable() );
            fail( "not packed by name" );
        }
        catch ( PackedByNameException e )
        {
            // The rebuilt add holds a SamuraiTemplate as its template.
            assertSame( SamuraiTemplate.class, Get( e.GetMessage(), CharacterAdd.class, "mTemplate" ).getClass() );
        }

        // The stream is built by hand: a UTF "x", then the name of a class that is no template,
        // then 16 zero bytes.
        bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream( bytes );
        out.writeUTF( "x" );
        out.writeUTF( NotATemplate.class.getName() );
        out.write( new byte[16] );
        // UnPackMe is called by reflection on a fresh CharacterAdd so the bytes reach it directly.
        Method unpack = CharacterAdd.class.getDeclaredMethod( "UnPackMe", DataInputStream.class );
        unpack.setAccessible( true );
        try
        {
            unpack.invoke( new CharacterAdd(), new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ) );
            fail( "a class that is no template was taken" );
        }
        catch ( InvocationTargetException e )
        {
            // UnPackMe's IOException comes back wrapped in InvocationTargetException.
            assertTrue( e.getCause() instanceof java.io.IOException );
        }
        // NotATemplate's constructor never ran.
        assertFalse( NotATemplate.smbMade );
    }
}
