/*
 * Prints and flushes a string to the default console stream, then checks that it shows in the
 * console window's text area. It closes the window afterwards so that it does not outlive the
 * test.
 */
package dravanor.digs;

import static org.junit.Assert.*;

import dravanor.io.Console;

import java.awt.Panel;
import java.awt.TextArea;
import org.junit.Test;

// job 6; needs a display (run under xvfb-run)
public class ConsoleTest
{
    @Test public void DefaultPrintStreamShowsText()
    {
        Console.GetDefaultPrintStream().print( "hello console" );
        Console.GetDefaultPrintStream().flush();
        // The text area is found as the first child of the console's first component, a Panel, so
        // these casts fail if that layout changes.
        TextArea text = (TextArea)((Panel)Console.GetDefaultConsole().getComponent( 0 )).getComponent( 0 );
        assertTrue( text.getText().contains( "hello console" ) );
        Console.GetDefaultConsole().dispose();
    }
}
