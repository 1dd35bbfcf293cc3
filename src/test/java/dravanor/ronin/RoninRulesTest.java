/*
 * Checks game rules of the Ronin client against one client that is loaded once for the whole
 * class: koku accounting, the army movement event, castle maps and garrisons, map gadget mouse
 * handling with and without an army, and font spacing. StartClient builds the frame and client
 * before any test runs, and StopClient shuts both down after the last one. All tests share that
 * client, its player and its map gadget. Each test that changes shared state (stipend, castle
 * owner, army list, current army, mPlayer) puts it back in a finally block, so test order does not
 * matter.
 */
package dravanor.ronin;

import static org.junit.Assert.*;

import dravanor.gawk.Gadget;
import dravanor.gawk.GuiCanvas;
import dravanor.gawk.GuiEvent;
import dravanor.io.Message;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.Event;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.RoninFont;
import dravanor.ronin.gui.TroopsGadget;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Door;
import dravanor.ronin.terrain.DryGrassTerrainElement;
import dravanor.ronin.terrain.PavilionTerrainElement;
import dravanor.ronin.terrain.Shoji;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.GenericResourceManager;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Frame;
import java.awt.Point;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Needs a display (run under xvfb-run): the client draws into a Frame. Images come from Res/.
public class RoninRulesTest
{
    /**
     * Shared by every test; set once in StartClient and released in StopClient.
     */
    private static Frame smFrame;
    private static Client smClient;

    @BeforeClass public static void StartClient() throws Exception
    {
        smFrame = new Frame();
        smClient = LoadedClient( smFrame );
    }

    // A client drawing into the frame, once its loading has ended
    static Client LoadedClient( Frame frame ) throws Exception
    {
        // Pushed before the client is built, so the client's loading finds its images under Res/;
        // the trailing separator lets file names be appended directly.
        ResourceManager.PushRM( new GenericResourceManager( new File( "Res" ).getAbsolutePath() + File.separator, false, frame ) );
        Client client = new Client( 800, 600, frame );
        // Loading runs on the client's own thread and ends by building the client gadget
        long end = System.currentTimeMillis() + 120000;
        // Polls every 50 ms for up to 120 seconds; if loading never finishes, the assertion below
        // fails instead of the test hanging.
        while ( client.GetClientGadget() == null && System.currentTimeMillis() < end )
            Thread.sleep( 50 );
        assertNotNull( client.GetClientGadget() );
        return client;
    }

    @AfterClass public static void StopClient()
    {
        smClient.ShutDown();
        smFrame.dispose();
    }

    @Test public void UpdateKokuIsStipendAndOwnedCastlesLessTroopCosts()
    {
        Player p = smClient.mPlayer;
        // Castle ownership below is set to this id, and 0 is what the finally block uses to mean
        // unowned, so a zero id would make the check meaningless.
        assertTrue( p.miID != 0 );
        assertEquals( 3, p.mCharacters.Size() );
        assertEquals( 3, ((Army)p.mArmies.Peek()).GetCharacters().Size() );
        // Expected expenses are the sum of each character's template cost.
        int costs = 0;
        for ( Enumeration e = p.mCharacters.GetEnumeration(); e.hasMoreElements(); )
            costs += ((RoninCharacter)e.nextElement()).mTemplate.miCost;

        Castle c = smClient.FindCastle( "Sasagacha" );
        int stipend = p.miStipend;
        // With a stipend of 250 and a castle income of, say, 100, income becomes 350 and koku
        // becomes 350 less the troop costs.
        p.miStipend = 250;
        c.SetOwnerID( p.miID );
        try
        {
            p.UpdateKoku();
            assertEquals( 250 + c.GetIncome(), p.miIncome );
            assertEquals( costs, p.miExpenses );
            assertEquals( p.miIncome - p.miExpenses, p.miKoku );
            assertTrue( p.mIncomeText.indexOf( "Sasagacha" ) >= 0 );
            // One expense line per character, so the three characters give three lines.
            assertEquals( 3, p.mExpenseText.split( "\n" ).length );
        }
        finally
        {
            // Restores ownership and stipend, then recomputes, so later tests see the player's
            // original koku.
            c.SetOwnerID( 0 );
            p.miStipend = stipend;
            p.UpdateKoku();
        }
        // Once the castle is given up, koku falls back to the plain stipend less troop costs,
        // which shows no castle income is left over.
        assertEquals( stipend - costs, p.miKoku );
        assertEquals( 0, smClient.mEnemy.mArmies.ComputeLength() );
    }

    @Test public void MoveArmiesEventMovesArmiesAndRequeuesItself()
    {
        RealtimeQueue q = new RealtimeQueue(); // never started: it only holds what is pushed
        // Taken as a baseline, so the checks below count only what the event pushes.
        int size = q.GetSize();
        Army army = (Army)smClient.mPlayer.mArmies.Peek();
        Point start = new Point( army.mPosition.x, army.mPosition.y );
        // The destination lies five tiles to the right, but one Execute advances the army by a
        // single tile.
        army.mDestination = new Point( start.x + 5, start.y );
        MoveArmiesEvent event = new MoveArmiesEvent( 0, smClient );
        event.Execute( 1000, q );
        // Cleared right away so the shared army does not keep moving in later tests or later runs
        // of the event.
        army.mDestination = null;
        assertEquals( start.x + 1, army.mPosition.x );
        // The event pushed itself back onto the queue exactly once, with a time later than the one
        // it ran at.
        assertEquals( size + 1, q.GetSize() );
        assertTrue( event.mlTime > 1000 );

        // After ShutDown the player is gone; the event must neither throw nor stop
        Player player = smClient.mPlayer;
        // Simulates the client after ShutDown; the player is put back in the finally block.
        smClient.mPlayer = null;
        try
        {
            event.Execute( 2000, q );
        }
        finally
        {
            smClient.mPlayer = player;
        }
        // Even without a player the event queued itself again, so the queue grew by two in total.
        assertEquals( size + 2, q.GetSize() );
        assertTrue( event.mlTime > 2000 );
    }

    @Test public void CastleResetBuildsMapAndGarrison() throws Exception
    {
        assertEquals( 11, smClient.mCastles.size() );
        Hashtable ports = new Hashtable();
        Hashtable features = new Hashtable();
        for ( Enumeration iter = smClient.mCastles.elements(); iter.hasMoreElements(); )
        {
            Castle c = (Castle)iter.nextElement();
            // Hashtable.put returns the castle already stored under that port, so a non-null
            // result means two castles share a port; the castle name is the failure message.
            assertNull( c.mName, ports.put( new Integer( c.GetPort() ), c ) );
            // Reset rebuilds the castle's map and garrison before anything is queried.
            c.Reset();
            // Active terrain (shoji, gates) answers queries only once a battle has started it
            final BattleState state = new BattleState( c, smClient.mPlayer.miID );
            // A minimal battle node: only GetBattleState returns anything, and the other calls do
            // nothing.
            c.StartActiveTerrain( new BattleNode()
            {
                public BattleState GetBattleState() { return state; }
                public Battle GetBattle() { return null; }
                public void HandleEvent( Event e ) {}
                public void HandleCommand( Message m ) {}
            } );
            // Every castle is 64 by 64, which the full scan further down relies on.
            assertEquals( 64, c.GetWidth() );
            assertEquals( 64, c.GetHeight() );

            CharacterSet enemies = c.GetDefaultEnemies( smClient );
            assertTrue( c.mName, enemies.Size() > 0 );
            boolean daimyo = false;
            Hashtable taken = new Hashtable();
            // Each enemy stands on a walkable tile, and no two share a tile; taken is keyed by
            // "x,y".
            for ( Enumeration e = enemies.GetEnumeration(); e.hasMoreElements(); )
            {
                RoninCharacter rc = (RoninCharacter)e.nextElement();
                Point pos = rc.GetPosition();
                String where = c.mName + " " + rc.GetName() + " at " + pos.x + "," + pos.y;
                assertTrue( where, ( c.GetTraversalMask( pos.x, pos.y ) & TerrainElement.WALKABLE ) != 0 );
                assertNull( where, taken.put( pos.x + "," + pos.y, rc ) );
                // Every castle's garrison holds at least one Daimyo.
                daimyo |= rc instanceof Daimyo;
            }
            assertTrue( c.mName, daimyo );

            // A 4 by 4 block runs right and upward from the entrance and must be walkable and free
            // of enemies; an entrance at (10,60) covers x 10 to 13 and y 57 to 60.
            for ( int j = 0; j < 4; j++ )
                for ( int i = 0; i < 4; i++ )
                {
                    int x = c.mEntrance.x + i, y = c.mEntrance.y - j;
                    assertTrue( c.mName, ( c.GetTraversalMask( x, y ) & TerrainElement.WALKABLE ) != 0 );
                    assertNull( c.mName, taken.get( x + "," + y ) );
                }

            for ( int y = 0; y < 64; y++ )
                for ( int x = 0; x < 64; x++ )
                {
                    // features records, for each kind of tile, the last castle that showed it;
                    // keys are tile classes or marker strings.
                    ActiveTerrainElement a = c.GetActiveTerrain( x, y );
                    if ( a != null )
                        features.put( a.getClass(), c.mName );
                    else
                        features.put( c.GetTerrain( x, y ).getClass(), c.mName );
                    // Tiles where Get is true count as walls.
                    if ( c.Get( x, y ) )
                        features.put( "wall", c.mName );
                    // Water is counted only on tiles without active terrain whose mask includes
                    // SWIMABLE.
                    if ( a == null && ( c.GetTraversalMask( x, y ) & TerrainElement.SWIMABLE ) != 0 )
                        features.put( "water", c.mName );
                    if ( a instanceof Door && c.mName.equals( "Kokushi" ) )
                        features.put( "Kokushi gate", c.mName );
                }
            // Active terrain is stopped before the next castle is reset.
            c.StopActiveTerrain();
        }
        // Each feature has to appear in at least one castle, not in all of them.
        assertNotNull( features.get( "wall" ) );
        assertNotNull( features.get( "water" ) );
        assertNotNull( features.get( Door.class ) );
        assertNotNull( features.get( Shoji.class ) );
        assertNotNull( features.get( PavilionTerrainElement.class ) );
        assertNotNull( features.get( DryGrassTerrainElement.class ) );
        assertNotNull( features.get( "Kokushi gate" ) );
    }

    // A mouse event handed to the gadget as the canvas hands it over
    static void Mouse( Gadget g, int type )
    {
        GuiCanvas canvas = smClient.GetGuiCanvas();
        // The gadget handles the event while the canvas lock is held, as it would when the canvas
        // delivers it.
        synchronized ( canvas )
        {
            g.ProcessEvent( new GuiEvent( type, 1, 1, 0, canvas ) );
        }
    }

    // A click on another army's marker gives its default order: select it
    @Test public void ClickingAnArmySelectsIt()
    {
        MapGadget map = smClient.GetClientGadget().GetMapGadget();
        // The current army is saved so the finally block can reselect it; the extra army is placed
        // at (100,100) for the same player.
        Army army = map.mCurrentArmy, other = new Army( smClient.mPlayer, new Point( 100, 100 ), null, smClient, false );
        try
        {
            // A press followed by a release on the marker makes a click.
            Mouse( other.mGadget, GuiEvent.MOUSE_DOWN );
            Mouse( other.mGadget, GuiEvent.MOUSE_UP );
            assertSame( other, map.mCurrentArmy );
        }
        finally
        {
            // Reselects the original army, so later tests find the map as it was.
            map.DoOrder( MapGadget.FLAG_SELECT, army );
        }
    }

    // With no army, pointing at a castle still fills its card and the crew page still opens
    @Test public void WithoutAnArmyTheCastleCardAndCrewPageStillWork()
    {
        MapGadget map = smClient.GetClientGadget().GetMapGadget();
        Army army = (Army)smClient.mPlayer.mArmies.Peek();
        // Empties the army list and clears the current army to reproduce a player with no army.
        smClient.mPlayer.mArmies.Empty();
        map.mCurrentArmy = null;
        try
        {
            Castle kokushi = smClient.FindCastle( "Kokushi" );
            // Entering and leaving the castle marker must not fail when no army is selected.
            Mouse( kokushi.mGadget, GuiEvent.MOUSE_ENTER );
            Mouse( kokushi.mGadget, GuiEvent.MOUSE_EXIT );
            smClient.GetClientGadget().ShowMap();
            smClient.GetClientGadget().ShowTroops();
            // The page now shown is the troops page, found through the tag of the paged gadget's
            // current page.
            assertTrue( smClient.GetClientGadget().GetPagedGadget().GetCurrentGadget().GetTag() instanceof TroopsGadget );
        }
        finally
        {
            // Puts the army back and returns to the map page.
            smClient.mPlayer.mArmies.Add( army );
            map.mCurrentArmy = army;
            smClient.GetClientGadget().ShowMap();
        }
    }

    // The incised font sets its glyphs as much tighter than the bright one as its condensed form does
    @Test public void IncisedFontsSpaceTheirGlyphsAlike()
    {
        // The spacing is compared through the width of 'A': if bright is 10 and normal is 9, then
        // a condensed width of 7 requires a bright condensed width of 8.
        assertEquals( RoninFont.GetBrightCondensed().GetWidth( 'A' ) - RoninFont.GetCondensed().GetWidth( 'A' ),
            RoninFont.GetBright().GetWidth( 'A' ) - RoninFont.GetNormal().GetWidth( 'A' ) );
    }
}
