/*
 * Starts one ClientApp the way main() does, reads its Client and GuiCanvas by reflection, and then
 * runs the jobs in name order, each starting from the state the one before left behind. The jobs
 * go from the intro to the crew page, march on Sasagacha, hire and discharge, enter spirit-gate
 * codes, open F1 help, chat, and end with Reset and Quit. Input is built as AWT Events passed to
 * the canvas's handleEvent, at points worked out from gadget rectangles. Polling loops with
 * deadlines wait for changes made on other threads.
 */
package dravanor.ronin;

import static org.junit.Assert.*;

import dravanor.gawk.DialogBoxHelper;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiCanvas;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.LabelGadget;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.ronin.gui.*;
import dravanor.util.RealtimeQueue;

import java.awt.Event;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;

import org.junit.*;
import org.junit.runners.MethodSorters;

// Jobs 8-15 played in order on one ClientApp started as main() starts it (run under xvfb-run).
// Clicks and keys go through the GuiCanvas as AWT hands them over; reflection only reads state.
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class ClientJobsTest
{
    /**
     * Set once in Start and shared by every job, so a job that fails can leave the later ones on
     * the wrong page.
     */
    private static ClientApp smApp;
    private static Client smClient;
    private static GuiCanvas smCanvas;

    @BeforeClass public static void Start() throws Exception
    {
        // Waits at most 500 ms for the realtime queue's thread.
        RealtimeQueue.GetQ().join( 500 ); // a queue an earlier client shut down ends first
        // Must be set before ClientApp is built, so the client loads its resources from the local
        // Res directory.
        System.setProperty( "ronin.res", new File( "Res" ).toURI().toString() );
        smApp = new ClientApp( null, false );
        smClient = (Client)Get( smApp, "mClient" );
        smCanvas = smClient.GetGuiCanvas();
    }

    @AfterClass public static void Stop()
    {
        // Job15's Quit already leaves mPlayer null, so ShutDown is only called if that job did not
        // get that far.
        if ( smClient.mPlayer != null )
            smClient.ShutDown();
        smApp.dispose();
    }

    @Test public void Job09IntroThenPlayOnceLoaded() throws Exception
    {
        assertEquals( 800, smApp.getSize().width );
        // Play appears centred at the bottom of the intro once loading ends
        for ( long end = Now() + 120000; Root() instanceof GameIntroGadget && Now() < end; Thread.sleep( 50 ) )
            Click( 400, smCanvas.getSize().height - 33 );
        // The loop stops once the root is no longer the intro or after 120 s, clicking 33 pixels
        // above the canvas bottom, where Play sits.
        DismissHelp(); // first visit of the crew page
        assertTrue( Page() instanceof TroopsGadget );
    }

    @Test public void Job10ArmyMarchesOnSasagachaAndItsArrivalStartsABattle() throws Exception
    {
        // Index 2 is the Map button.
        Nav( 2 );
        DismissHelp();
        // The map starts with the player's first army as the one to move.
        assertSame( smClient.mPlayer.mArmies.Peek(), smClient.GetClientGadget().GetMapGadget().mCurrentArmy );
        // Pointing at the castle picks Attack; releasing the mouse there orders it
        Castle castle = smClient.FindCastle( "Sasagacha" );
        // The events go straight to the castle's HearEvent, not through the canvas, while this
        // thread holds the canvas's lock.
        GuiEvent e = new GuiEvent();
        synchronized ( smCanvas )
        {
            e.miType = GuiEvent.MOUSE_ENTER;
            castle.HearEvent( castle.mGadget, e );
            e.miType = GuiEvent.MOUSE_UP;
            castle.HearEvent( castle.mGadget, e );
        }
        // smbHelped is read before the battle page can show, so first is true only if this JVM has
        // not shown that page's help yet.
        Field helped = BattleGadget.class.getDeclaredField( "smbHelped" );
        helped.setAccessible( true );
        boolean first = !helped.getBoolean( null );
        // Polls for up to 60 s until the castle is the current page.
        for ( long end = Now() + 60000; Page() != castle && Now() < end; )
            Thread.sleep( 50 );
        assertSame( castle, Page() );
        assertEquals( 1, smClient.miBattles );
        assertTrue( castle.IsUnderAttack() );
        if ( first ) // the battle page's help, on its first paint in this JVM
            DismissHelp();
    }

    @Test public void Job11CrewHiresWhatKokuAllowsRefusesTheRestDischarges() throws Exception
    {
        Nav( 1 );
        Player p = smClient.mPlayer;
        int size = ((Army)p.mArmies.Peek()).GetCharacters().Size();
        assertEquals( 11, p.miKoku ); // stipend 25 less Samurai 3, Archer 4, Ninja 7
        // The countryside's pit, last added first: Ashigaru x4, Guard, Scout, Ninja, Samurai
        Pit( "miTroop", 6 );
        // Slot 6 is the Ninja: 11 - 7 = 4 koku.
        assertEquals( 4, p.miKoku );
        Pit( "miTroop", 4 );
        // Slot 4 is the Guard: 4 - 3 = 1 koku.
        assertEquals( 1, p.miKoku );
        Pit( "miTroop", 7 );
        // Slot 7 is the Samurai at 3 koku, which 1 koku cannot pay for, so the koku and the crew
        // stay as they were.
        assertEquals( 1, p.miKoku );
        assertEquals( size + 2, ((Army)p.mArmies.Peek()).GetCharacters().Size() );
        // Discharging army slot 0 removes one of the two hires and gives koku back, so koku rises
        // above 1.
        Pit( "miArmy", 0 );
        assertEquals( size + 1, ((Army)p.mArmies.Peek()).GetCharacters().Size() );
        assertTrue( p.miKoku > 1 );
    }

    @Test public void Job12SpiritGateCodesAndTheBalanceSheet() throws Exception
    {
        Nav( 1 );
        // box is held before any code is typed, so the same dialog object can later be checked for
        // a parent.
        Object troops = Page(), box = Get( troops, "mCodeDialogBox" );
        Player p = smClient.mPlayer;
        // Gate clicks the gate and types the code; the newline ends it.
        Gate( "koku250\n" );
        assertEquals( 250, p.miStipend );
        // Index 0 is Koku, whose help shows on its first visit.
        Nav( 0 );
        DismissHelp();
        assertTrue( Text( Page(), "mIncomeLabel" ).startsWith( "Stipend: 250\n" ) );
        // The comment names the stipend less the expenses, as in " 250-expenses koku".
        assertTrue( Text( Page(), "mCommentLabel" ).indexOf( " " + ( 250 - p.miExpenses ) + " koku" ) > 0 );

        Nav( 1 );
        // With no keys typed, the box opens and stays open, so its parent is set.
        Gate( "" );
        assertNotNull( ((Gadget)box).GetParent() );
        Type( "\n" ); // an empty code closes the box
        assertNull( ((Gadget)box).GetParent() );
        // The code toki puts the ZenArcherTemplate instance on the spirit gadget as its tag.
        Gate( "toki\n" );
        assertSame( ZenArcherTemplate.GetInstance(), ((Gadget)Get( troops, "mSpirit" )).GetTag() );
        // The code dravanor raises the stipend to 1000 and lets the current army attack anywhere.
        Gate( "dravanor\n" );
        assertEquals( 1000, p.miStipend );
        assertTrue( ((Army)p.mArmies.Peek()).mbAttackAnywhere );
    }

    @Test public void Job13F1ShowsThePagesHelp() throws Exception
    {
        Nav( 2 );
        // F1 arrives as a KEY_ACTION event; if no help dialog shows, Dialog returns null and
        // DismissHelp's instanceof check fails.
        smCanvas.handleEvent( new Event( smCanvas, 0, Event.KEY_ACTION, 0, 0, Event.F1, 0 ) );
        DismissHelp();
    }

    @Test public void Job14ChatLineEchoesLocally() throws Exception
    {
        Rectangle chat = smClient.GetClientGadget().GetChatRect();
        // The click lands inside the chat rectangle so the typed keys go to the chat line.
        Click( chat.x + 20, chat.y + 8 );
        Type( "hello\n" );
        assertEquals( "self: hello", Text( Get( smClient.GetClientGadget(), "mChatGadget" ), "mHistory1" ) );
    }

    @Test public void Job15ResetThenQuitFromTheNavBar() throws Exception
    {
        // Reset replaces the Player object, so the wait below compares against this reference.
        Player old = smClient.mPlayer;
        Nav( 3 );
        // Index 3 is Exit, whose dialog holds Reset and Quit.
        Press( Dialog(), "mResetButton" );
        for ( long end = Now() + 60000; smClient.mPlayer == old && Now() < end; )
            Thread.sleep( 50 );
        // The empty block only gets the Client's lock once the thread holding it lets go.
        synchronized ( smClient ) {} // Reset has finished
        assertEquals( 0, smClient.miBattles );
        assertFalse( smClient.FindCastle( "Sasagacha" ).IsUnderAttack() );
        // The fresh player has the starting 11 koku again, as in Job11.
        assertEquals( 11, smClient.mPlayer.miKoku );

        Nav( 3 );
        Press( Dialog(), "mQuitButton" );
        for ( long end = Now() + 60000; ( smApp.isDisplayable() || smClient.mPlayer != null ) && Now() < end; )
            Thread.sleep( 50 ); // ShutDown disposes of the window before it lets go of the player
        // Both must hold at the deadline; the loop stops early once both do.
        assertFalse( smApp.isDisplayable() );
        assertNull( smClient.mPlayer );
    }

    private static long Now() { return System.currentTimeMillis(); }

    /**
     * getDeclaredField on the runtime class finds only fields declared in that exact class, not
     * inherited ones.
     */
    private static Object Get( Object o, String name ) throws Exception
    {
        Field f = o.getClass().getDeclaredField( name );
        f.setAccessible( true );
        return f.get( o );
    }

    private static String Text( Object o, String label ) throws Exception { return ((LabelGadget)Get( o, label )).GetText(); }

    private static Object Root() throws Exception { return Get( smCanvas, "mRootGadget" ); }

    /**
     * The current page is known by the tag of the paged gadget's current gadget, such as a
     * TroopsGadget or a Castle.
     */
    private static Object Page() { return smClient.GetClientGadget().GetPagedGadget().GetCurrentGadget().GetTag(); }

    /**
     * Focus, move, down, up, all at one point and handled in turn on this thread, as AWT would
     * deliver a click.
     */
    private static void Click( int x, int y )
    {
        smCanvas.handleEvent( new Event( smCanvas, Event.GOT_FOCUS, null ) );
        smCanvas.handleEvent( new Event( smCanvas, 0, Event.MOUSE_MOVE, x, y, 0, 0 ) );
        smCanvas.handleEvent( new Event( smCanvas, 0, Event.MOUSE_DOWN, x, y, 0, 0 ) );
        smCanvas.handleEvent( new Event( smCanvas, 0, Event.MOUSE_UP, x, y, 0, 0 ) );
    }

    /**
     * Each character, a newline included, goes in as its own KEY_PRESS.
     */
    private static void Type( String keys )
    {
        for ( int i = 0; i < keys.length(); i++ )
            smCanvas.handleEvent( new Event( smCanvas, 0, Event.KEY_PRESS, 0, 0, keys.charAt( i ), 0 ) );
    }

    // Nav bar buttons Koku, Crew, Map, Exit: 106 high, 110 apart, centred in a 430 band
    private static void Nav( int i )
    {
        Rectangle nav = smClient.GetClientGadget().GetNavRect();
        // Example: with nav.height 430 the offset is 0, so Map (i = 2) is clicked at nav.y + 53 +
        // 220 = nav.y + 273, where 53 is half the 106-pixel button height.
        Click( nav.x + nav.width / 2, nav.y + ( ( nav.height - 430 ) >> 1 ) + 53 + 110 * i );
    }

    // The spirit gate sits in the crew page's bottom-right corner
    private static void Gate( String code )
    {
        Rectangle view = smClient.GetClientGadget().GetViewRect();
        // The point 20 pixels in from the view's bottom-right corner.
        Click( view.x + view.width - 20, view.y + view.height - 20 );
        Type( code );
    }

    // Slot i of the crew page's pit (miTroop) or army (miArmy) positions
    private static void Pit( String slots, int i ) throws Exception
    {
        // The pit rectangle is relative to the view, and the slot arrays (slots + "X" and slots +
        // "Y") are relative to the pit, so all three offsets are added.
        Rectangle view = smClient.GetClientGadget().GetViewRect(), pit = ((Gadget)Get( Page(), "mPitSpriteBag" )).GetRect();
        Click( view.x + pit.x + ((int[])Get( Page(), slots + "X" ))[i], view.y + pit.y + ((int[])Get( Page(), slots + "Y" ))[i] );
    }

    private static void Press( Gadget dialog, String button ) throws Exception
    {
        // The button rectangle is relative to the dialog's, so the click goes to the dialog origin
        // plus the button centre.
        Rectangle d = dialog.GetRect(), b = ((Gadget)Get( dialog, button )).GetRect();
        Click( d.x + b.x + b.width / 2, d.y + b.y + b.height / 2 );
    }

    // The dialog on top once drawn (clicks find gadgets where they were drawn)
    private static Gadget Dialog() throws Exception
    {
        // Polls every 20 ms for up to 30 s and returns null on timeout.
        for ( long end = Now() + 30000; Now() < end; Thread.sleep( 20 ) )
            if ( Root() instanceof DialogBoxHelper )
            {
                Gadget g = ((DialogBoxHelper)Root()).GetForegroundGadget();
                // The gadget is only returned once its display rectangle matches its rectangle, so
                // a click lands where it is drawn.
                if ( g.GetDisplayRect().equals( g.GetRect() ) )
                    return g;
            }
        return null;
    }

    private static void DismissHelp() throws Exception
    {
        Gadget help = Dialog();
        assertTrue( help instanceof HelpDialogBox );
        Press( help, "mDismissButton" );
        // Dismissing must leave the client gadget as the root again.
        assertSame( smClient.GetClientGadget(), Root() );
    }
}
