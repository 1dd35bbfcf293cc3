/*
 * Starts a real RoninSP on a free loopback port and drives it through MessageSocket clients,
 * reading each reply in the order the server sends it. Messages are built and read by reflection
 * on RoninSPMessage's private fields miType, mText and miID, using the type numbers in the
 * constants. Expect takes the next message on a socket, so every reply a socket receives has to be
 * consumed in sequence, even the ones that go unchecked. Each test closes its sockets and stops
 * the server's threads in finally, so neither the port nor the threads carry over into the next
 * test.
 */
package dravanor.ronin;

import static org.junit.Assert.*;

import dravanor.digs.ServiceProvider;
import dravanor.io.Message;
import dravanor.io.MessageServer;
import dravanor.io.MessageSocket;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.Test;

// Job 7: the lobby protocol over loopback sockets, as two clients see it
public class RoninSPTest
{
    static final int LOGIN = 1, ATTACK = 2, END_BATTLE = 4, TEXT = 5, BEGIN_BATTLE = 6, BEGIN_BATTLE_ALONE = 7, REPORT_ID = 8, LOGOUT = 9;

    /**
     * Looks up the field on the class passed in rather than on o's own class, so fields declared
     * in a superclass such as ServiceProvider can be reached.
     */
    static Object Get( Object o, Class c, String name ) throws Exception
    {
        Field f = c.getDeclaredField( name );
        f.setAccessible( true );
        return f.get( o );
    }

    /**
     * Sets the type and the id, and sets the text only when one is given.
     */
    static RoninSPMessage Msg( int type, String text, int id ) throws Exception
    {
        RoninSPMessage m = new RoninSPMessage();
        Field f = RoninSPMessage.class.getDeclaredField( "miType" );
        f.setAccessible( true );
        f.setInt( m, type );
        if ( text != null )
        {
            f = RoninSPMessage.class.getDeclaredField( "mText" );
            f.setAccessible( true );
            f.set( m, text );
        }
        f = RoninSPMessage.class.getDeclaredField( "miID" );
        f.setAccessible( true );
        f.setInt( m, id );
        return m;
    }

    static void Send( MessageSocket s, int type, String text, int id ) throws Exception
    {
        s.Put( Msg( type, text, id ) );
        // Flushed at once so the message goes out before the test waits for a reply.
        s.Flush();
    }

    // the next message must be a RoninSPMessage of this type; returns its text or id
    static Object Expect( MessageSocket s, int type ) throws Exception
    {
        Message m = s.Get( true );
        assertTrue( "got " + m, m instanceof RoninSPMessage );
        assertEquals( type, Get( m, RoninSPMessage.class, "miType" ) );
        // For these three types the payload is the id, returned as an Integer; for the others it
        // is the text.
        if ( type == REPORT_ID || type == BEGIN_BATTLE_ALONE || type == BEGIN_BATTLE )
            return Get( m, RoninSPMessage.class, "miID" );
        return Get( m, RoninSPMessage.class, "mText" );
    }

    static RoninSPCastleRecord ExpectCastle( MessageSocket s ) throws Exception
    {
        Message m = s.Get( true );
        assertTrue( "got " + m, m instanceof RoninSPCastleRecord );
        return (RoninSPCastleRecord)m;
    }

    static MessageSocket Connect( int port ) throws Exception
    {
        // Retries while the server is not yet listening: 52 attempts 50 ms apart, about 2.5
        // seconds, before the last failure is thrown.
        for ( int i = 0; ; i++ )
            try { return new MessageSocket( "127.0.0.1", port ); }
            catch ( java.io.IOException e ) { if ( i > 50 ) throw e; Thread.sleep( 50 ); }
    }

    // login: the player's id, then the login line to everyone; returns the id
    static int LogIn( MessageSocket s, String name ) throws Exception
    {
        Send( s, LOGIN, name, 0 );
        // A login is answered first with REPORT_ID carrying the new id, then with a login line
        // that includes that id.
        int id = ((Integer)Expect( s, REPORT_ID )).intValue();
        assertEquals( "Login received, Name = " + name + ", ID = " + id, Expect( s, TEXT ) );
        return id;
    }

    static int FreePort() throws Exception
    {
        // Port 0 lets the system choose a free port; it is closed again so the server can bind it.
        ServerSocket free = new ServerSocket( 0 );
        int port = free.getLocalPort();
        free.close();
        return port;
    }

    // Closes the players' sockets, then stops the server's listener and update thread
    static void Stop( RoninSP sp, MessageSocket... players ) throws Exception
    {
        // Player sockets are closed first; the server's message server and update thread are then
        // reached by reflection and stopped.
        for ( int i = 0; i < players.length; i++ )
            if ( players[i] != null ) players[i].Close();
        ((MessageServer)Get( sp, ServiceProvider.class, "mMessageServer" )).ShutDown();
        ((Thread)Get( sp, ServiceProvider.class, "mUpdateThread" )).stop();
    }

    @Test( timeout = 20000 ) public void LoginChatAttackEndLogout() throws Exception
    {
        int port = FreePort();
        RoninSP sp = new RoninSP( "Ronin", "127.0.0.1", port, true );
        MessageSocket a = null, b = null, c = null;
        try
        {
            a = Connect( port );
            int ida = LogIn( a, "alice" );
            b = Connect( port );
            int idb = LogIn( b, "bob" );
            // Players already logged in also receive the new player's login line.
            assertEquals( "Login received, Name = bob, ID = " + idb, Expect( a, TEXT ) );

            // chat goes to every player
            Send( a, TEXT, "hello", 0 );
            assertEquals( "alice: hello", Expect( a, TEXT ) );
            assertEquals( "alice: hello", Expect( b, TEXT ) );

            // a free castle is fought alone; everyone sees it under attack
            Send( a, ATTACK, "Sasagacha", 5 );
            assertEquals( "alice attacking Sasagacha.", Expect( a, TEXT ) );
            assertEquals( new Integer( 5 ), Expect( a, BEGIN_BATTLE_ALONE ) );
            assertTrue( ExpectCastle( a ).mbUnderAttack );
            assertEquals( "alice attacking Sasagacha.", Expect( b, TEXT ) );
            RoninSPCastleRecord r = ExpectCastle( b );
            assertEquals( "Sasagacha", r.mName );
            assertEquals( 0, r.miOwnerID );
            assertTrue( r.mbUnderAttack );

            // the attacker wins it
            Send( a, END_BATTLE, "Sasagacha", ida );
            // The text is consumed only to reach the record that follows.
            Expect( a, TEXT );
            assertEquals( ida, ExpectCastle( a ).miOwnerID );
            Expect( b, TEXT );
            assertEquals( ida, ExpectCastle( b ).miOwnerID );

            // an owned castle is fought against its owner, whose address comes along
            Send( b, ATTACK, "Sasagacha", 9 );
            Expect( b, TEXT );
            assertEquals( new Integer( 9 ), Expect( b, BEGIN_BATTLE ) );
            Expect( a, TEXT );
            ExpectCastle( a );
            ExpectCastle( b );

            // the owner's battle server reports the end, and the attacker took it
            Send( a, END_BATTLE, "Sasagacha", idb );
            assertEquals( "Battle at Sasagacha is over.  Winner: " + idb, Expect( a, TEXT ) );
            r = ExpectCastle( a );
            assertEquals( idb, r.miOwnerID );
            assertFalse( r.mbUnderAttack );
            Expect( b, TEXT );
            assertEquals( idb, ExpectCastle( b ).miOwnerID );

            // a later login gets every castle record; a logout is told to the others
            c = Connect( port );
            LogIn( c, "carol" );
            assertEquals( idb, ExpectCastle( c ).miOwnerID );
            Send( a, LOGOUT, null, 0 );
            // bob first sees carol's login line and only then alice's logout.
            Expect( b, TEXT ); // carol's login
            assertEquals( "Player alice logged out", Expect( b, TEXT ) );
        }
        finally
        {
            Stop( sp, a, b, c );
        }
    }

    // An attacker who logs out ends his attack: the owner keeps the castle, and it can be attacked again
    @Test( timeout = 20000 ) public void AttackerLogoutEndsTheAttack() throws Exception
    {
        int port = FreePort();
        RoninSP sp = new RoninSP( "Ronin", "127.0.0.1", port, true );
        MessageSocket a = null, b = null, c = null;
        try
        {
            a = Connect( port );
            int ida = LogIn( a, "alice" );
            // Both messages are sent before any reply is read, and the replies come back in order:
            // attack line, battle start, record, end line, record.
            Send( a, ATTACK, "Sasagacha", 5 );
            Send( a, END_BATTLE, "Sasagacha", ida );
            Expect( a, TEXT );
            Expect( a, BEGIN_BATTLE_ALONE );
            ExpectCastle( a );
            Expect( a, TEXT );
            assertEquals( ida, ExpectCastle( a ).miOwnerID );

            b = Connect( port );
            LogIn( b, "bob" );
            ExpectCastle( b );
            Send( b, ATTACK, "Sasagacha", 9 );
            Expect( b, TEXT );
            Expect( b, BEGIN_BATTLE );
            c = Connect( port );
            LogIn( c, "carol" );
            // carol's castle record at login shows the attack still running.
            assertTrue( ExpectCastle( c ).mbUnderAttack );

            Send( b, LOGOUT, null, 0 );
            // On bob's logout, carol first receives the updated record, with alice still the owner
            // and no attack, and then the logout line.
            RoninSPCastleRecord r = ExpectCastle( c );
            assertEquals( ida, r.miOwnerID );
            assertFalse( r.mbUnderAttack );
            assertEquals( "Player bob logged out", Expect( c, TEXT ) );
            // The castle can be attacked again, and since alice owns it the result is
            // BEGIN_BATTLE.
            Send( c, ATTACK, "Sasagacha", 7 );
            assertEquals( "carol attacking Sasagacha.", Expect( c, TEXT ) );
            assertEquals( new Integer( 7 ), Expect( c, BEGIN_BATTLE ) );
        }
        finally
        {
            Stop( sp, a, b, c );
        }
    }
}
