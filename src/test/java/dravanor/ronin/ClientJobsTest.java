package dravanor.ronin;

import static org.junit.Assert.*;

import dravanor.gawk.DialogBoxHelper;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiCanvas;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.LabelGadget;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.ronin.gui.BalanceSheet;
import dravanor.ronin.gui.BattleGadget;
import dravanor.ronin.gui.GameIntroGadget;
import dravanor.ronin.gui.HelpDialogBox;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.QuitGadget;
import dravanor.ronin.gui.TroopsGadget;
import dravanor.util.RealtimeQueue;

import java.awt.Event;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Jobs 8-15 played in order on one ClientApp started as main() starts it (run under xvfb-run).
// Clicks and keys go through the GuiCanvas as AWT hands them over; reflection only reads state.
@FixMethodOrder( MethodSorters.NAME_ASCENDING )
public class ClientJobsTest
{
    private static ClientApp smApp;
    private static Client smClient;
    private static GuiCanvas smCanvas;

    @BeforeClass public static void Start() throws Exception
    {
        RealtimeQueue.GetQ().join( 500 ); // a queue an earlier client shut down ends first
        System.setProperty( "ronin.res", new File( "Res" ).toURI().toString() );
        smApp = new ClientApp( null, false );
        smClient = (Client)Get( smApp, "mClient" );
        smCanvas = smClient.GetGuiCanvas();
    }

    @AfterClass public static void Stop()
    {
        if ( smClient.mPlayer != null )
            smClient.ShutDown();
        smApp.dispose();
    }

    @Test public void Job09IntroThenPlayOnceLoaded() throws Exception
    {
        assertEquals( 800, smApp.getSize().width );
        assertTrue( Root() instanceof GameIntroGadget );
        // Play sits centred at the bottom of the intro once loading ends
        for ( long end = Now() + 120000; Root() instanceof GameIntroGadget && Now() < end; Thread.sleep( 50 ) )
            Click( smCanvas.getSize().width / 2, smCanvas.getSize().height - 33 );
        DismissHelp(); // first visit of the crew page
        assertTrue( Page() instanceof TroopsGadget );
    }

    @Test public void Job10ArmyMarchesOnSasagachaAndItsArrivalStartsABattle() throws Exception
    {
        Nav( 2 );
        DismissHelp();
        MapGadget map = smClient.GetClientGadget().GetMapGadget();
        assertSame( map, Page() );
        assertEquals( 11, smClient.mCastles.size() );
        Army army = (Army)smClient.mPlayer.mArmies.Peek();
        assertSame( army, map.mCurrentArmy );
        assertEquals( 0, map.GetActions( army, smClient.FindCastle( "Ryu" ) ) );
        // Pointing at the castle picks Attack; releasing the mouse there orders it
        Castle castle = smClient.FindCastle( "Sasagacha" );
        GuiEvent e = new GuiEvent();
        synchronized ( smCanvas )
        {
            e.miType = GuiEvent.MOUSE_ENTER;
            castle.HearEvent( castle.mGadget, e );
            e.miType = GuiEvent.MOUSE_UP;
            castle.HearEvent( castle.mGadget, e );
        }
        assertSame( castle, army.mDestinationCastle );
        Field helped = BattleGadget.class.getDeclaredField( "smbHelped" );
        helped.setAccessible( true );
        boolean first = !helped.getBoolean( null );
        for ( long end = Now() + 60000; Page() != castle && Now() < end; )
            Thread.sleep( 50 );
        assertSame( castle, Page() );
        assertEquals( 1, smClient.miBattles );
        assertTrue( castle.IsUnderAttack() );
        if ( first ) // the battle page shows its help on its first paint in this JVM
            DismissHelp();
    }

    @Test public void Job11CrewHiresWhatKokuAllowsRefusesTheRestDischarges() throws Exception
    {
        Nav( 1 );
        Player p = smClient.mPlayer;
        Army army = (Army)p.mArmies.Peek();
        int size = army.GetCharacters().Size();
        assertEquals( 11, p.miKoku ); // stipend 25 less Samurai 3, Archer 4, Ninja 7
        // The countryside offer, last added first: Ashigaru x4, Guard, Scout, Ninja, Samurai
        Pit( "miTroop", 6 );
        assertEquals( 4, p.miKoku );
        Pit( "miTroop", 4 );
        assertEquals( 1, p.miKoku );
        Pit( "miTroop", 7 );
        assertEquals( 1, p.miKoku );
        assertEquals( size + 2, army.GetCharacters().Size() );
        Pit( "miArmy", 0 );
        assertEquals( size + 1, army.GetCharacters().Size() );
        assertTrue( p.miKoku > 1 );
    }

    @Test public void Job12SpiritGateCodesAndTheBalanceSheet() throws Exception
    {
        Nav( 1 );
        TroopsGadget troops = (TroopsGadget)Page();
        Gadget box = (Gadget)Get( troops, "mCodeDialogBox" );
        Gate( "koku250\n" );
        assertNull( box.GetParent() );
        Player p = smClient.mPlayer;
        assertEquals( 250, p.miStipend );
        Nav( 0 );
        DismissHelp();
        BalanceSheet sheet = (BalanceSheet)Page();
        assertTrue( Text( sheet, "mIncomeLabel" ).startsWith( "Stipend: 250\n" ) );
        assertTrue( Text( sheet, "mCommentLabel" ).indexOf( "surplus of " + ( 250 - p.miExpenses ) + " " ) > 0 );

        Nav( 1 );
        Gate( "" );
        assertNotNull( box.GetParent() );
        Type( "\n" );
        assertNull( box.GetParent() );
        Gate( "toki\n" );
        assertSame( ZenArcherTemplate.GetInstance(), ((Gadget)Get( troops, "mSpirit" )).GetTag() );
        Gate( "dravanor\n" );
        assertEquals( 1000, p.miStipend );
        assertTrue( ((Army)p.mArmies.Peek()).mbAttackAnywhere );
    }

    @Test public void Job13F1ShowsThePagesHelp() throws Exception
    {
        Nav( 2 );
        smCanvas.handleEvent( new Event( smCanvas, 0, Event.KEY_ACTION, 0, 0, Event.F1, 0 ) );
        DismissHelp();
    }

    @Test public void Job14ChatLineEchoesLocally() throws Exception
    {
        Rectangle chat = smClient.GetClientGadget().GetChatRect();
        Click( chat.x + 20, chat.y + 8 );
        Type( "hello\n" );
        assertEquals( "self: hello", Text( Get( smClient.GetClientGadget(), "mChatGadget" ), "mHistory1" ) );
    }

    @Test public void Job15ResetThenQuitFromTheNavBar() throws Exception
    {
        Player old = smClient.mPlayer;
        Nav( 3 );
        Press( Dialog(), "mResetButton" );
        for ( long end = Now() + 60000; smClient.mPlayer == old && Now() < end; )
            Thread.sleep( 50 );
        synchronized ( smClient ) {} // Reset has finished
        assertEquals( 0, smClient.miBattles );
        assertFalse( smClient.FindCastle( "Sasagacha" ).IsUnderAttack() );
        assertEquals( 11, smClient.mPlayer.miKoku );
        assertEquals( 3, ((Army)smClient.mPlayer.mArmies.Peek()).GetCharacters().Size() );

        Nav( 3 );
        Gadget quit = Dialog();
        assertTrue( quit instanceof QuitGadget );
        Press( quit, "mQuitButton" );
        for ( long end = Now() + 60000; smApp.isDisplayable() && Now() < end; )
            Thread.sleep( 50 );
        assertFalse( smApp.isDisplayable() );
        assertNull( smClient.mPlayer );
    }

    private static long Now() { return System.currentTimeMillis(); }

    private static Object Get( Object o, String name ) throws Exception
    {
        Field f = o.getClass().getDeclaredField( name );
        f.setAccessible( true );
        return f.get( o );
    }

    private static String Text( Object o, String label ) throws Exception
    {
        return ((LabelGadget)Get( o, label )).GetText();
    }

    private static Object Root() throws Exception { return Get( smCanvas, "mRootGadget" ); }

    private static Object Page() { return smClient.GetClientGadget().GetPagedGadget().GetCurrentGadget().GetTag(); }

    private static void Click( int x, int y )
    {
        smCanvas.handleEvent( new Event( smCanvas, Event.GOT_FOCUS, null ) );
        smCanvas.handleEvent( new Event( smCanvas, 0, Event.MOUSE_MOVE, x, y, 0, 0 ) );
        smCanvas.handleEvent( new Event( smCanvas, 0, Event.MOUSE_DOWN, x, y, 0, 0 ) );
        smCanvas.handleEvent( new Event( smCanvas, 0, Event.MOUSE_UP, x, y, 0, 0 ) );
    }

    private static void Type( String keys )
    {
        for ( int i = 0; i < keys.length(); i++ )
            smCanvas.handleEvent( new Event( smCanvas, 0, Event.KEY_PRESS, 0, 0, keys.charAt( i ), 0 ) );
    }

    // Nav bar buttons Koku, Crew, Map, Exit: 106 high, 110 apart, centred in a 430 band
    private static void Nav( int i )
    {
        Rectangle nav = smClient.GetClientGadget().GetNavRect();
        Click( nav.x + nav.width / 2, nav.y + ( ( nav.height - 430 ) >> 1 ) + 53 + 110 * i );
    }

    // Clicks the spirit gate in the crew page's bottom-right corner and types a code
    private static void Gate( String code )
    {
        Rectangle view = smClient.GetClientGadget().GetViewRect();
        Click( view.x + view.width - 20, view.y + view.height - 20 );
        Type( code );
    }

    // Clicks the troop at slot i of the crew page's pit (miTroop) or army (miArmy) positions
    private static void Pit( String slots, int i ) throws Exception
    {
        Object troops = Page();
        Rectangle view = smClient.GetClientGadget().GetViewRect();
        Rectangle pit = ((Gadget)Get( troops, "mPitSpriteBag" )).GetRect();
        Click( view.x + pit.x + ((int[])Get( troops, slots + "X" ))[i], view.y + pit.y + ((int[])Get( troops, slots + "Y" ))[i] );
    }

    private static void Press( Object dialog, String button ) throws Exception
    {
        Rectangle d = ((Gadget)dialog).GetRect(), b = ((Gadget)Get( dialog, button )).GetRect();
        Click( d.x + b.x + b.width / 2, d.y + b.y + b.height / 2 );
    }

    // Waits for a dialog box to be drawn (clicks find gadgets where they were drawn)
    private static Gadget Dialog() throws Exception
    {
        for ( long end = Now() + 30000; Now() < end; Thread.sleep( 20 ) )
        {
            Object root = Root();
            if ( root instanceof DialogBoxHelper )
            {
                Gadget g = ((DialogBoxHelper)root).GetForegroundGadget();
                if ( g.GetDisplayRect().equals( g.GetRect() ) )
                    return g;
            }
        }
        return null;
    }

    private static void DismissHelp() throws Exception
    {
        Gadget help = Dialog();
        assertTrue( help instanceof HelpDialogBox );
        Press( help, "mDismissButton" );
        assertSame( smClient.GetClientGadget(), Root() );
    }
}
