/*
 * Runs the Chooser applet inside AppletHost with System.out captured and checks the showDocument
 * line the host prints for the page it picked. With no parameters it shows RoninJar.html in _self.
 * Given jdk11page and frame parameters, it shows that page in that frame.
 */
package dravanor.ronin;

import static org.junit.Assert.*;

import applethost.AppletHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

// Job 20: Chooser in the applet host asks it to show the page it picked (run under xvfb-run).
public class ChooserTest
{
    @Test public void ShowsTheJdk11PageInTheGivenFrameOrRoninJar() throws Exception
    {
        // base is the working directory as a file URI ending in a slash, so each expected URL is
        // base followed by the page name.
        String base = new File( "" ).getAbsoluteFile().toURI().toString();
        assertEquals( "showDocument: " + base + "RoninJar.html in _self", Show( new String[] { "dravanor.ronin.Chooser" } ) );
        assertEquals( "showDocument: " + base + "Ronin11.html in main",
                      Show( new String[] { "dravanor.ronin.Chooser", "jdk11page=Ronin11.html", "frame=main" } ) );
    }

    // What the host printed for showDocument
    private static String Show( String[] args ) throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush makes each println reach buf at once; the finally puts the real stream back
        // even if the host throws.
        System.setOut( new PrintStream( buf, true ) );
        try
        {
            new AppletHost( args ).dispose();
        }
        finally
        {
            System.setOut( out );
        }
        String s = buf.toString();
        // Drops whatever the host printed before the showDocument line. If that text is absent,
        // indexOf gives -1 and substring throws.
        return s.substring( s.indexOf( "showDocument" ) ).trim();
    }
}
