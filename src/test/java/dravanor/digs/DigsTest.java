/*
 * Tests the service directory. Child hubs pass provider announcements up to parent hubs, clients
 * look services up through either hub, a ServiceRecord keeps track of its least-loaded location,
 * and a UDP kill message stops a hub running in another VM. The helpers find free ports and give
 * clients short wait settings through reflection, so a failed lookup ends in seconds.
 */
package dravanor.digs;

import static org.junit.Assert.*;

import dravanor.io.KillServer;
import dravanor.util.TimeoutException;
import java.io.File;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class DigsTest
{
    /**
     * Binding to port 0 lets the system pick an unused UDP port, which is then released so that a
     * hub can bind it.
     */
    static int FreePort() throws Exception
    {
        DatagramSocket s = new DatagramSocket( 0 );
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /**
     * Works the same way for TCP, because the provider listens on a stream socket.
     */
    static int FreeTcpPort() throws Exception
    {
        ServerSocket s = new ServerSocket( 0 );
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    // a client that checks every 100 ms for at most iMaxWait ms
    static ServiceClient Client( int iHubPort, int iMaxWait ) throws Exception
    {
        ServiceClient c = new ServiceClient( "127.0.0.1", iHubPort );
        Set( c, "miWaitStep", 100 );
        Set( c, "miMaxWait", iMaxWait );
        return c;
    }

    static void Set( Object o, String name, int value ) throws Exception
    {
        // getDeclaredField looks only at the object's own class, so these fields must be declared
        // in ServiceClient itself, and a misspelt name throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField( name );
        f.setAccessible( true );
        f.setInt( o, value );
    }

    // jobs 1, 2, 3: a provider announces to a child hub, which pushes to its parent; asking
    // either hub gets the service, and an unknown service times out
    @Test( timeout = 15000 ) public void ClientGetsServiceThroughHubs() throws Exception
    {
        Hub parent = new Hub( "127.0.0.1", FreePort(), 5000, true );
        Hub child = new Hub( "127.0.0.1", FreePort(), 5000, true );
        ServiceProvider sp = new ServiceProvider( "Echo", "127.0.0.1", FreeTcpPort(), true );
        ServiceClient c1 = Client( child.GetPort(), 1500 ), c2 = Client( parent.GetPort(), 1500 );
        try
        {
            // The child is linked to its parent before the provider announces, so that the later
            // child.Update has somewhere to send the service.
            child.AddParent( new HubRecord( "127.0.0.1", parent.GetPort() ) );
            sp.AddParent( "127.0.0.1", child.GetPort() );
            sp.Update();
            // Only sp.Update has run at this point, so the child hub alone can know the service.
            assertNotNull( c1.GetServiceConnection( "Echo" ) );
            child.Update();
            // The parent is asked only after child.Update, which is the step that passes the
            // service up.
            assertNotNull( c2.GetServiceConnection( "Echo" ) );
            // With a 1500 ms limit, the lookup of an unknown name must throw; fail() catches the
            // case where it returns instead.
            try { c1.GetServiceConnection( "Nope" ); fail(); } catch( TimeoutException e ) {}
        }
        finally
        {
            // Shutdown runs in finally, so the hubs and clients are stopped even when an assertion
            // fails.
            c1.ShutDown();
            c2.ShutDown();
            child.ShutDown();
            parent.ShutDown();
        }
    }

    // job 1: a dropped least-loaded location gives way to the least-loaded one left, then to none
    @Test public void DroppedMinimumGivesWayToLocationLeft() throws Exception
    {
        ServiceRecord record = new ServiceRecord( "Echo" );
        java.net.InetAddress local = java.net.InetAddress.getByName( "127.0.0.1" );
        // Location a is stamped at the epoch and b at the current time. With 16000, only a is
        // expected to go, which leaves b as the minimum; with -1, b goes too.
        record.Update( new ServiceLocationRecord( false, "a", local, 47110, 0.1F, new java.util.Date( 0 ) ) );
        record.Update( new ServiceLocationRecord( false, "b", local, 47111, 0.5F, new java.util.Date() ) );
        record.GetRidOfLostServices( 16000 );
        assertEquals( 47111, record.GetMinimumLoadProvider().miPort );
        record.GetRidOfLostServices( -1 );
        assertNull( record.GetMinimumLoadProvider() );
    }

    // job 5: KillServer udp stops a hub (which exits its VM, so it runs in its own)
    @Test( timeout = 15000 ) public void KillServerStopsHub() throws Exception
    {
        int port = FreePort();
        Process hub = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(), "-cp",
            System.getProperty( "java.class.path" ), "dravanor.digs.Hub", "127.0.0.1", "" + port )
            .redirectOutput( ProcessBuilder.Redirect.DISCARD ).redirectError( ProcessBuilder.Redirect.DISCARD ).start();
        try
        {
            // wait until the hub holds its port
            while( true )
            {
                // Binding succeeds while the hub has not yet taken the port, so the socket is
                // closed and the loop polls again after 50 ms. A BindException means the hub now
                // holds the port.
                try { new DatagramSocket( port ).close(); Thread.sleep( 50 ); }
                catch( BindException e ) { break; }
            }
            assertTrue( hub.isAlive() );
            KillServer.main( new String[] { "udp", "127.0.0.1", "" + port } );
            assertTrue( hub.waitFor( 10, TimeUnit.SECONDS ) );
            // Exit code 0 shows that the hub stopped on the kill message and did not crash.
            assertEquals( 0, hub.exitValue() );
        }
        finally
        {
            // Destroying the process in finally makes sure that no hub is left running when the
            // kill or the wait fails.
            hub.destroy();
        }
    }

    // job 1: a least-loaded location whose load rises gives way to a location now below it
    @Test public void RaisedMinimumGivesWayToLowerLocation() throws Exception
    {
        ServiceRecord record = new ServiceRecord( "Echo" );
        java.net.InetAddress local = java.net.InetAddress.getByName( "127.0.0.1" );
        record.Update( new ServiceLocationRecord( false, "a", local, 47110, 0.1F, new java.util.Date() ) );
        record.Update( new ServiceLocationRecord( false, "b", local, 47111, 0.5F, new java.util.Date() ) );
        // Reusing the name a updates the existing location, so its load goes from 0.1 to 0.9 and b
        // at 0.5 becomes the least loaded.
        record.Update( new ServiceLocationRecord( false, "a", local, 47110, 0.9F, new java.util.Date() ) );
        assertEquals( 47111, record.GetMinimumLoadProvider().miPort );
    }
}
