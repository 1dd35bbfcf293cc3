package dravanor.ronin;

import static org.junit.Assert.*;

import applethost.AppletHost;
import dravanor.util.RealtimeQueue;

import java.lang.reflect.Field;

import org.junit.Test;

// Job 19: ClientApplet with embedded=1 in the applet host runs the client inside the applet
// (run under xvfb-run).
public class ClientAppletTest
{
    @Test public void EmbeddedLoadsTheClientIntoTheApplet() throws Exception
    {
        RealtimeQueue.GetQ().join( 500 ); // a queue an earlier client shut down ends first
        AppletHost host = new AppletHost( new String[] { "dravanor.ronin.ClientApplet", "embedded=1", "width=800", "height=600" } );
        Client client = null;
        // Shut down only once the intro shows Play: it loads its images after loading ends
        for ( long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep( 50 ) )
        {
            client = (Client)Get( host.mApplet, "mClient" );
            if ( client != null && Get( Get( client.GetGuiCanvas(), "mRootGadget" ), "mDismissButton" ) != null )
                break;
        }
        assertNotNull( client.GetClientGadget() ); // loading ended
        // the client's canvas alone fills the applet
        assertEquals( 1, host.mApplet.getComponentCount() );
        assertSame( client.GetGuiCanvas(), host.mApplet.getComponent( 0 ) );
        assertEquals( 800, client.GetGuiCanvas().getSize().width );
        client.ShutDown();
        host.dispose();
    }

    private static Object Get( Object o, String name ) throws Exception
    {
        Field f = o.getClass().getDeclaredField( name );
        f.setAccessible( true );
        return f.get( o );
    }
}
