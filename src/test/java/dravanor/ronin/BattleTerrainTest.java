/*
 * Checks terrain traversal, movement, strikes, active terrain (gates, shoji panels and fire), fog
 * of war and order packing on the real castles with a fully loaded client. StartClient loads the
 * client and then blocks the realtime queue with an event that sleeps while smbHold is set, so
 * doors, fires and orders advance only through calls made by the tests. Each test calls
 * StartBattle, which refills the one army from templates and returns the new battle's server.
 * Helpers find the player's characters, move them with the character map and fog kept in step, run
 * a cloned order once, test reachability with the path finder, and round-trip a message through
 * name packing.
 */
package dravanor.ronin;

import static org.junit.Assert.*;

import dravanor.io.Message;
import dravanor.io.PackedByNameException;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.event.CharacterAdd;
import dravanor.ronin.event.Event;
import dravanor.ronin.order.Burn;
import dravanor.ronin.order.Climb;
import dravanor.ronin.order.Flee;
import dravanor.ronin.order.Loiter;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.RespondToEnemy;
import dravanor.ronin.order.RespondToTerrain;
import dravanor.ronin.order.ShootArrow;
import dravanor.ronin.order.SlideShojiDown;
import dravanor.ronin.order.SlideShojiUp;
import dravanor.ronin.order.Slay;
import dravanor.ronin.order.Stab;
import dravanor.ronin.order.StabX;
import dravanor.ronin.order.Walk;
import dravanor.ronin.terrain.Door;
import dravanor.ronin.terrain.Fire;
import dravanor.ronin.terrain.Shoji;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.ronin.terrain.TerrainTileSet;
import dravanor.util.ClassLookupTable;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.RectGridGraphPathFinder;
import dravanor.util.ResourceManager;

import java.awt.Frame;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Battles on the real castles, run by hand: the realtime queue is held so that nothing moves
// unless a test says so. Needs a display (run under xvfb-run); images come from Res/.
public class BattleTerrainTest
{
    private static Frame smFrame;
    private static Client smClient;
    /**
     * Volatile because the hold event reads it on the queue's thread while the test thread clears
     * it; starts true, and the StopClient of this class and of BattleEndTest clear it.
     */
    static volatile boolean smbHold = true;

    @BeforeClass public static void StartClient() throws Exception
    {
        smFrame = new Frame();
        smClient = RoninRulesTest.LoadedClient( smFrame );
        HoldQueue();
    }

    // The queue runs nothing more until smbHold is cleared
    static void HoldQueue()
    {
        // Execute runs on the queue's thread and does not return while the flag is set, so no
        // later event runs; interrupts are swallowed, so only clearing the flag ends the wait.
        RealtimeQueue.GetQ().Push( new RealtimeEvent( 0 )
        {
            public void Execute( long lNow, RealtimeQueue q )
            {
                while ( smbHold )
                    try { Thread.sleep( 20 ); } catch ( InterruptedException e ) { }
            }
        } );
    }

    @AfterClass public static void StopClient()
    {
        smbHold = false;
        smClient.ShutDown();
        smFrame.dispose();
    }

    /**
     * Empty runs before the templates add fresh characters, so each test starts with just its own
     * troops; the assertions check that the newest battle is on the named castle and has a gadget.
     */
    static BattleServer StartBattle( String castleName, Template[] troops ) throws Exception
    {
        Army army = (Army)smClient.mPlayer.mArmies.Peek();
        army.Empty();
        for ( int i = 0; i < troops.length; i++ )
            army.AddCharacter( troops[i].CreateCharacter( smClient.mPlayer ) );
        smClient.StartBattle( castleName, army, null );
        Battle battle = (Battle)smClient.GetBattles().nextElement();      // the newest
        assertEquals( castleName, battle.mCastle.mName );
        assertNotNull( battle.GetGadget() );
        return battle.mBattleServer;
    }

    /**
     * Returns the first of the local player's characters with that name, or null; owners other
     * than the player are skipped.
     */
    static RoninCharacter Mine( BattleServer s, String name )
    {
        for ( Enumeration e = s.GetBattleState().GetCharacters().GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter rc = (RoninCharacter)e.nextElement();
            if ( rc.GetOwnerID() == smClient.mPlayer.miID && rc.GetName().equals( name ) )
                return rc;
        }
        return null;
    }

    // Puts the character on a tile as a move would, fog included
    static void Place( BattleServer s, RoninCharacter rc, int x, int y )
    {
        BattleState bs = s.GetBattleState();
        // The old coordinates are copied first, so the tile to clear and the fog's old position
        // stay the old ones whatever InitPosition does to the position object.
        Point old = new Point( rc.GetPosition().x, rc.GetPosition().y );
        bs.GetCharacterMap()[old.y][old.x] = Integer.MIN_VALUE;
        rc.InitPosition( new Point( x, y ) );
        bs.GetCharacterMap()[y][x] = rc.GetID();
        bs.UpdateFog( rc, old.x, old.y );
    }

    /**
     * The castle adds the orders it offers at that tile to a fresh list; a Find that returns null
     * means the order is not offered there.
     */
    static OrderList Orders( Castle c, int x, int y )
    {
        OrderList l = new OrderList();
        c.GetOrders( x, y, l );
        return l;
    }

    static int Run( Order o, RoninCharacter rc, BattleServer s, OrderTarget t ) throws Exception
    {
        // Clones so the order stored in a character's or castle's list is left uninitialized; a
        // result above 0 means the order acted.
        o = o.Clone();
        o.Init( rc.GetID(), t );
        return o.Update( rc, s );
    }

    static OrderTarget At( int x, int y )
    {
        // Coordinates are narrowed to short, so values outside that range wrap.
        return new OrderTarget( (short)x, (short)y );
    }

    static boolean HasPath( BattleServer s, RoninCharacter rc, int x, int y )
    {
        // The grid graph is built from the character, the castle and the character map, so the
        // character's traversal mask and occupied tiles decide reachability; a null path means
        // unreachable.
        return RectGridGraphPathFinder.FindPath( new CastleTileMapGridGraph( rc, s.GetBattleState().GetCastle(),
            s.GetBattleState().GetCharacterMap() ), rc.GetPosition(), new Point( x, y ), 0 ) != null;
    }

    // Packed by name and rebuilt, as the first time a class crosses a socket
    static Message RoundTrip( Message m ) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PackByName writes the message with its class name rather than a lookup-table entry.
        m.PackByName( new DataOutputStream( bytes ) );
        try
        {
            // A new lookup table makes UnPack raise PackedByNameException, which carries the
            // rebuilt message; a normal return means the message was not packed by name.
            Message.UnPack( new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) ), new ClassLookupTable() );
        }
        catch ( PackedByNameException e )
        {
            return e.GetMessage();
        }
        fail( "not packed by name" );
        // Never reached, since fail throws; it is there because the method must return a value.
        return null;
    }

    @Test public void WalkAndSwimFollowTheTileMasks() throws Exception
    {
        BattleServer s = StartBattle( "Toyotaya", new Template[] { SamuraiTemplate.GetInstance(),
            ScoutTemplate.GetInstance(), NinjaTemplate.GetInstance() } );
        Castle c = s.GetBattleState().GetCastle();
        RoninCharacter samurai = Mine( s, "Samurai" ), scout = Mine( s, "Scout" ), ninja = Mine( s, "Ninja" );
        assertEquals( TerrainElement.SWIMABLE, c.GetTraversalMask( 7, 30 ) );      // the moat
        assertEquals( TerrainElement.WALKABLE, c.GetTraversalMask( 29, 59 ) );
        assertEquals( TerrainElement.CLIMBABLE, c.GetTraversalMask( 10, 30 ) );    // the west wall
        assertTrue( c.Get( 10, 30 ) );
        assertFalse( c.Get( 7, 30 ) );
        assertEquals( 1, samurai.miTraversalMask );
        assertEquals( 3, scout.miTraversalMask );
        assertEquals( 5, ninja.miTraversalMask );

        // A tile's traverse order counts only when the character has it too
        OrderList water = Orders( c, 7, 30 ).GetOrdersByGoal( "Traverse" );
        // The two-list OrderList keeps only the tile's traverse orders the character also has:
        // none for the samurai, Swim first for the scout, which is why only the scout has a path
        // into the moat.
        assertEquals( 0, new OrderList( samurai.GetTraverseOrderList(), water ).GetLength() );
        assertEquals( "Swim", new OrderList( scout.GetTraverseOrderList(), water ).GetFirstOrder().GetName() );
        assertFalse( HasPath( s, samurai, 7, 30 ) );
        assertTrue( HasPath( s, scout, 7, 30 ) );
        // The gate is shut: only the ninja gets in, over the wall
        assertFalse( HasPath( s, samurai, 30, 30 ) );
        assertTrue( HasPath( s, ninja, 30, 30 ) );

        // Walk: adjacent and free only
        Place( s, samurai, 29, 58 );
        Place( s, scout, 30, 58 );
        assertEquals( 0, Run( new Walk(), samurai, s, At( 30, 58 ) ) );
        assertEquals( 0, Run( new Walk(), samurai, s, At( 27, 58 ) ) );
        assertTrue( Run( new Walk(), samurai, s, At( 28, 57 ) ) > 0 );
        assertEquals( new Point( 28, 57 ), samurai.GetPosition() );
        // The move updates the character map: the new tile holds the samurai's id and the old one
        // the empty marker.
        assertEquals( samurai.GetID(), s.GetBattleState().GetCharacterMap()[57][28] );
        assertEquals( Integer.MIN_VALUE, s.GetBattleState().GetCharacterMap()[58][29] );
        // Climbing is quicker than walking
        assertTrue( Run( new Climb(), ninja, s, At( ninja.GetPosition().x, ninja.GetPosition().y - 1 ) )
            < Run( new Walk(), ninja, s, At( ninja.GetPosition().x, ninja.GetPosition().y - 1 ) ) );
    }

    @Test public void StrikesHitInRangeAndDealTheirDamage() throws Exception
    {
        BattleServer s = StartBattle( "Sasagacha", new Template[] { SamuraiTemplate.GetInstance(),
            ArcherTemplate.GetInstance(), ScoutTemplate.GetInstance(), NinjaTemplate.GetInstance() } );
        RoninCharacter samurai = Mine( s, "Samurai" ), archer = Mine( s, "Archer" ), scout = Mine( s, "Scout" );
        // Samurai at (26,57) is next to the scout at (27,57); the archer at (24,57) is three tiles
        // from the samurai.
        Place( s, samurai, 26, 57 );
        Place( s, scout, 27, 57 );
        Place( s, archer, 24, 57 );
        Order stab = samurai.GetStrikeOrderList().Find( Stab.NAME );
        assertEquals( "Strike", stab.GetGoal() );

        // Sure hit, fixed damage
        samurai.miAttackSkill = 1000;
        scout.miDefendSkill = 0;
        samurai.SetMinDamage( 6 );
        samurai.SetMaxDamage( 6 );
        int hp = scout.GetHitPoints();
        assertTrue( Run( stab, samurai, s, new OrderTarget( scout ) ) > 0 );
        assertEquals( hp - 6, scout.GetHitPoints() );
        // A sure miss does no damage
        samurai.miAttackSkill = 0;
        scout.miDefendSkill = 20;
        // A sure miss still returns above 0, so the turn is spent even though the scout's hit
        // points stay the same.
        assertTrue( Run( stab, samurai, s, new OrderTarget( scout ) ) > 0 );
        assertEquals( hp - 6, scout.GetHitPoints() );
        // Out of reach: nothing struck
        samurai.miAttackSkill = 1000;
        scout.miDefendSkill = 0;
        // At (28,57) the scout is two tiles from the samurai, out of stab reach, so Run returns 0.
        Place( s, scout, 28, 57 );
        assertEquals( 0, Run( stab, samurai, s, new OrderTarget( scout ) ) );
        assertEquals( hp - 6, scout.GetHitPoints() );

        // The archer shoots from two to five tiles
        Order arrow = archer.GetStrikeOrderList().Find( ShootArrow.NAME );
        archer.miAttackSkill = 1000;
        // From (24,57) to (28,57) is four tiles; the arrow takes 1 to 10 hit points, as the bounds
        // below allow.
        assertTrue( Run( arrow, archer, s, new OrderTarget( scout ) ) > 0 );   // four tiles
        int left = scout.GetHitPoints();
        assertTrue( left <= hp - 6 - 1 && left >= hp - 6 - 10 );
        // At (25,58) the scout is one diagonal tile away, too near; at (30,57) it is six tiles
        // away, too far. Neither shot does damage.
        Place( s, scout, 25, 58 );
        assertEquals( 0, Run( arrow, archer, s, new OrderTarget( scout ) ) );
        Place( s, scout, 30, 57 );
        assertEquals( 0, Run( arrow, archer, s, new OrderTarget( scout ) ) );
        assertEquals( left, scout.GetHitPoints() );

        // The ninja's quick stab keeps its delay through Clone and packing
        Order quick = Mine( s, "Ninja" ).GetStrikeOrderList().Find( Stab.NAME );
        // The ninja's strike list answers Stab.NAME with a StabX whose delay estimate is 250.
        assertTrue( quick instanceof StabX );
        assertEquals( 250, quick.GetDelayEstimate() );
        quick = quick.Clone();
        quick.Init( 1, new OrderTarget( scout ) );
        // The delay survives Clone and the name-packed round trip.
        assertEquals( 250, ((Order)RoundTrip( quick )).GetDelayEstimate() );
    }

    @Test public void GateTriggerOpensAndClosesTheDoor() throws Exception
    {
        BattleServer s = StartBattle( "Daituko", new Template[] { SamuraiTemplate.GetInstance() } );
        Castle c = s.GetBattleState().GetCastle();
        RoninCharacter samurai = Mine( s, "Samurai" );
        // One Door object covers both (31,44) and (30,43); while shut, (31,44) has mask 0 and
        // (30,44) can only be climbed.
        Door door = (Door)c.GetActiveTerrain( 31, 44 );
        assertSame( door, c.GetActiveTerrain( 30, 43 ) );
        assertEquals( 0, c.GetTraversalMask( 31, 44 ) );
        assertEquals( Climb.MASK, c.GetTraversalMask( 30, 44 ) );
        // Trigger is offered at (31,44) only, not on the door's other tiles or the wall beside it.
        Order trigger = Orders( c, 31, 44 ).Find( "Trigger" );
        assertNotNull( trigger );
        assertNull( Orders( c, 31, 43 ).Find( "Trigger" ) );
        assertNull( Orders( c, 30, 44 ).Find( "Trigger" ) );

        Place( s, samurai, 31, 45 );
        assertFalse( HasPath( s, samurai, 31, 38 ) );
        // Leaving: an edge tile counts when on the map, free and walkable (the aquaduct is not)
        assertTrue( Flee.TestForCrossability( (short)30, (short)63, samurai, s ) );
        assertFalse( Flee.TestForCrossability( (short)40, (short)0, samurai, s ) );
        assertFalse( Flee.TestForCrossability( (short)-1, (short)5, samurai, s ) );
        assertFalse( Flee.TestForCrossability( (short)64, (short)5, samurai, s ) );
        // A RespondToTerrain keyed on the door's id, wrapping Loiter, is added to the samurai's
        // active orders; the trigger makes it the current order.
        RespondToTerrain respond = new RespondToTerrain( door.GetID(), new Loiter() );
        samurai.GetActiveOrderList().AddOrder( respond );
        // The trigger travels packed, as over a socket
        Order sent = trigger.Clone();
        sent.Init( samurai.GetID(), At( 31, 44 ) );
        ((Order)RoundTrip( sent )).Update( samurai, s );
        assertSame( respond, samurai.GetCurrentOrder() );
        // Opening takes two door updates: after the first (31,44) is still mask 0, after the
        // second both (31,44) and (32,43) are walkable.
        door.Update( 0 );
        assertEquals( 0, c.GetTraversalMask( 31, 44 ) );                // midway
        door.Update( 0 );
        assertEquals( Walk.MASK, c.GetTraversalMask( 31, 44 ) );
        assertEquals( Walk.MASK, c.GetTraversalMask( 32, 43 ) );
        assertTrue( HasPath( s, samurai, 31, 38 ) );

        // Triggering again, this time aimed at (32,44), and two more updates shut the door and cut
        // the path to (31,38).
        Run( trigger, samurai, s, At( 32, 44 ) );
        door.Update( 0 );
        door.Update( 0 );
        assertEquals( 0, c.GetTraversalMask( 31, 44 ) );
        assertFalse( HasPath( s, samurai, 31, 38 ) );
    }

    @Test public void ShojiPanelsSlideBothWays() throws Exception
    {
        BattleServer s = StartBattle( "Mibu", new Template[] { SamuraiTemplate.GetInstance() } );
        Castle c = s.GetBattleState().GetCastle();
        RoninCharacter samurai = Mine( s, "Samurai" );
        assertTrue( c.GetActiveTerrain( 27, 19 ) instanceof Shoji );
        // A left panel stands on (27,18)-(27,19)
        assertEquals( 0, c.GetTraversalMask( 27, 18 ) );
        assertEquals( 0, c.GetTraversalMask( 27, 19 ) );
        assertEquals( Walk.MASK, c.GetTraversalMask( 26, 20 ) );
        Order down = Orders( c, 27, 19 ).Find( SlideShojiDown.NAME );
        Order up = Orders( c, 27, 19 ).Find( SlideShojiUp.NAME );
        assertNotNull( down );
        assertNotNull( up );
        assertNotNull( Orders( c, 27, 19 ).Find( Burn.NAME ) );

        // Sliding down moves the panel one column left and one row down, to (26,19)-(26,20),
        // freeing its old tiles.
        Run( down, samurai, s, At( 27, 19 ) );
        assertEquals( Walk.MASK, c.GetTraversalMask( 27, 18 ) );
        assertEquals( Walk.MASK, c.GetTraversalMask( 27, 19 ) );
        assertEquals( 0, c.GetTraversalMask( 26, 19 ) );
        assertEquals( 0, c.GetTraversalMask( 26, 20 ) );

        // Up at (26,20) moves the panel back to (27,18)-(27,19), and up at (27,19) moves it to
        // (28,17)-(28,18).
        Run( up, samurai, s, At( 26, 20 ) );
        Run( up, samurai, s, At( 27, 19 ) );
        assertEquals( Walk.MASK, c.GetTraversalMask( 27, 19 ) );
        assertEquals( Walk.MASK, c.GetTraversalMask( 26, 20 ) );
        assertEquals( 0, c.GetTraversalMask( 28, 17 ) );
        assertEquals( 0, c.GetTraversalMask( 28, 18 ) );
    }

    // The host announces an arriving troop before the troop can take its first turn
    @Test public void ArrivingTroopIsAnnouncedBeforeItIsQueued() throws Exception
    {
        BattleServer s = StartBattle( "Ryu", new Template[] { SamuraiTemplate.GetInstance() } );
        final int[] queuedWhenSent = { -1 };
        // The subclass records the queue's size at the moment SendEvent is called, so the test can
        // tell whether the announcement came before the troop was queued.
        BattleServer host = new BattleServer( s.GetBattle(), s.GetBattleState(), null, true )
        {
            public void SendEvent( Event e ) { queuedWhenSent[0] = RealtimeQueue.GetQ().GetSize(); }
        };
        RoninCharacter ninja = NinjaTemplate.GetInstance().CreateCharacter( smClient.mPlayer );
        // The new character is given a position before it is added to the battle.
        ninja.InitPosition( new Point( 0, 0 ) );
        int queued = RealtimeQueue.GetQ().GetSize();
        host.HandleEvent( new CharacterAdd( ninja ) );
        // The size seen at send time equals the size before, and afterwards the queue holds one
        // more entry, so the event went out before the troop was queued.
        assertEquals( queued, queuedWhenSent[0] );
        assertEquals( queued + 1, RealtimeQueue.GetQ().GetSize() );
    }

    static int CountFire( Castle c, Fire fire )
    {
        // Counts tiles whose active terrain is this same Fire object, since one Fire spans every
        // tile it has spread to; the whole map is scanned each call.
        int n = 0;
        for ( int y = 0; y < c.GetHeight(); y++ )
            for ( int x = 0; x < c.GetWidth(); x++ )
                if ( c.GetActiveTerrain( x, y ) == fire )
                    n++;
        return n;
    }

    @Test public void FireSpreadsOverDryGrassAndBurnsOut() throws Exception
    {
        BattleServer s = StartBattle( "Hiro", new Template[] { SamuraiTemplate.GetInstance() } );
        Castle c = s.GetBattleState().GetCastle();
        // Burn is offered on dry grass and the pavilion floor but not on plain grass.
        assertNotNull( Orders( c, 10, 38 ).Find( Burn.NAME ) );     // dry grass
        assertNotNull( Orders( c, 31, 11 ).Find( Burn.NAME ) );     // the pavilion floor
        assertNull( Orders( c, 30, 58 ).Find( Burn.NAME ) );        // grass

        // Starting a fire on plain grass leaves no active terrain there.
        Burn.StartFireOnServer( 30, 58, s );
        assertFalse( c.IsActiveTerrain( 30, 58 ) );
        Burn.StartFireOnServer( 10, 38, s );
        Fire fire = (Fire)c.GetActiveTerrain( 10, 38 );
        assertNotNull( fire );
        assertEquals( 0, c.GetTraversalMask( 10, 38 ) );

        long now = ResourceManager.GetTime();
        // The time is held fixed while the fire is updated until it covers at least 3 tiles,
        // capped at 1000 updates.
        for ( int i = 0; i < 1000 && CountFire( c, fire ) < 3; i++ )
            fire.Update( now );
        assertTrue( CountFire( c, fire ) >= 3 );

        for ( int i = 0; i < 50 && CountFire( c, fire ) > 0; i++ )
            fire.Update( now + 31000 );
        assertEquals( 0, CountFire( c, fire ) );
        // A burnt tile becomes BLACK_STONES, walkable, and can no longer be burnt.
        assertEquals( TerrainTileSet.BLACK_STONES, c.mTileMap.GetTileIndex( 10, 38 ) );
        assertEquals( TerrainElement.WALKABLE, c.GetTraversalMask( 10, 38 ) );
        assertNull( Orders( c, 10, 38 ).Find( Burn.NAME ) );
    }

    @Test public void KnownAreaFollowsSightBehindWalls() throws Exception
    {
        BattleServer s = StartBattle( "Sosumi", new Template[] { SamuraiTemplate.GetInstance(),
            ScoutTemplate.GetInstance() } );
        Castle c = s.GetBattleState().GetCastle();
        RoninCharacter samurai = Mine( s, "Samurai" ), scout = Mine( s, "Scout" );
        // The player's own state does not see everything: the scout's tile is visible, while the
        // far corner (60,2) is still unknown.
        PlayerBattleState mine = s.GetBattleState().FindPlayerBattleState( smClient.mPlayer.miID );
        assertFalse( mine.CanSeeAll() );
        assertTrue( mine.GetKnownAreaMap().IsVisible( scout.GetPosition().x, scout.GetPosition().y ) );
        assertFalse( mine.GetKnownAreaMap().IsKnown( 60, 2 ) );

        // A fresh KnownAreaMap over the castle, separate from the player's, so only the updates
        // below touch it.
        KnownAreaMap k = new KnownAreaMap( c );
        Place( s, scout, 20, 46 );                  // south of the wall on row 43
        // From (20,46) the scout sees up to the wall on row 43 but not row 40 behind it, which
        // stays unknown; the tile it stands on is marked changed until ClearChanged.
        k.Update( scout, true, false, 0, 0 );
        assertTrue( k.IsVisible( 20, 46 ) );
        assertTrue( k.IsVisible( 20, 43 ) );        // the wall itself
        assertFalse( k.IsVisible( 20, 40 ) );       // behind it
        assertFalse( k.IsKnown( 20, 40 ) );
        assertTrue( k.HasChanged( 20, 46 ) );
        k.ClearChanged( 20, 46 );
        assertFalse( k.HasChanged( 20, 46 ) );

        // Another character's sight keeps the tile visible when the first leaves
        Place( s, samurai, 21, 46 );
        k.Update( samurai, true, false, 0, 0 );
        Place( s, scout, 5, 60 );
        // The scout moves away from (20,46), but the samurai at (21,46) still sees that tile, so
        // it stays visible and is not marked changed.
        k.Update( scout, false, false, 20, 46 );
        assertTrue( k.IsVisible( 20, 46 ) );
        assertTrue( k.IsVisible( 5, 60 ) );
        assertFalse( k.HasChanged( 20, 46 ) );

        // Seen, then left: known but not visible
        k.Update( samurai, false, true, 21, 46 );
        assertFalse( k.IsVisible( 20, 46 ) );
        assertTrue( k.IsKnown( 20, 46 ) );
        assertTrue( k.HasChanged( 20, 46 ) );
        assertFalse( k.IsKnown( 20, 40 ) );
    }

    // Slid down to the shoji's left edge, a left panel can slide back up
    @Test public void APanelAtTheShojisEdgeSlidesBackUp() throws Exception
    {
        BattleServer s = StartBattle( "Mibu", new Template[] { SamuraiTemplate.GetInstance() } );
        Castle c = s.GetBattleState().GetCastle();
        RoninCharacter samurai = Mine( s, "Samurai" );
        // Three slides down, each aimed at the panel's tile after the last slide: (27,19),
        // (26,20), (25,21), leaving the panel on the shoji's leftmost column at (24,22).
        for ( int i = 0; i < 3; i++ )
            Run( Orders( c, 27 - i, 19 + i ).Find( SlideShojiDown.NAME ), samurai, s, At( 27 - i, 19 + i ) );
        assertEquals( 0, c.GetTraversalMask( 24, 22 ) );   // the shoji's leftmost column
        assertNotNull( Orders( c, 24, 22 ).Find( SlideShojiUp.NAME ) );
    }

    // A clone keeps what its order was made with
    @Test public void ClonedOrdersKeepWhatTheyWereMadeWith() throws Exception
    {
        // Even an order that was never initialized keeps its name through Clone.
        assertEquals( Slay.NAME, new Slay().Clone().GetName() );

        BattleServer s = StartBattle( "Sasagacha", new Template[] { SamuraiTemplate.GetInstance() } );
        RoninCharacter samurai = Mine( s, "Samurai" ), daimyo = null;
        for ( Enumeration e = s.GetBattleState().GetCharacters().GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter rc = (RoninCharacter)e.nextElement();
            if ( rc instanceof Daimyo )
                daimyo = rc;
        }
        // The samurai stands one row below the daimyo, right next to it.
        Place( s, samurai, daimyo.GetPosition().x, daimyo.GetPosition().y + 1 );
        // Waiting for an enemy of another name, the daimyo next to it does not set it off
        Order wait = new RespondToEnemy( new Loiter(), "Nobody" ).Clone();
        wait.Init( samurai.GetID(), new OrderTarget( samurai ) );
        samurai.SetCurrentOrder( wait );
        // The daimyo next to it is not an enemy named Nobody, so the waiting order stays current.
        wait.Update( samurai, s );
        assertSame( wait, samurai.GetCurrentOrder() );
    }
}
