/*
 * Drives whole battles on the real castles to their end and checks what follows: who owns the
 * castle, whether it is still under attack, the player's sight, where the survivors go and what
 * the end dialog says. One client is loaded for the class, and the realtime queue is blocked by
 * BattleTerrainTest's hold event, so a battle changes only when a test calls an order's Update or
 * the server's HandleEvent itself. Each test refills the one army through StartBattle, moves
 * characters with Place, acts through Run and reaches private GUI fields by reflection through
 * Get. StopClient must clear the shared hold flag before ShutDown so the queue's thread can leave
 * the blocking event.
 */
package dravanor.ronin;

import static org.junit.Assert.*;

import dravanor.gawk.DialogBoxHelper;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.LabelGadget;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.Daimyo;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.event.CharacterAttack;
import dravanor.ronin.gui.CastleWinScreen;
import dravanor.ronin.order.Flee;
import dravanor.ronin.order.Heal;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.Stab;
import dravanor.util.RealtimeQueue;

import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The end of a battle on the real castles, run by hand as BattleTerrainTest does: the realtime
// queue is held, orders and events go through the BattleServer the client started. Needs a display.
public class BattleEndTest
{
    /**
     * Shared by every test in the class; set once in StartClient and released in StopClient.
     */
    private static Frame smFrame;
    private static Client smClient;

    @BeforeClass public static void StartClient() throws Exception
    {
        // The wait is capped at 500 ms, so a queue that does not end cannot stall the class.
        RealtimeQueue.GetQ().join( 500 ); // a queue an earlier client shut down ends first
        smFrame = new Frame();
        smClient = RoninRulesTest.LoadedClient( smFrame );
        // Pushes an event that sleeps while the shared flag is set, so nothing queued after it
        // runs on its own.
        BattleTerrainTest.HoldQueue();
    }

    @AfterClass public static void StopClient()
    {
        // The flag is the static volatile field of BattleTerrainTest, so clearing it here lets the
        // hold event return before the client shuts down.
        BattleTerrainTest.smbHold = false;
        smClient.ShutDown();
        smFrame.dispose();
    }

    /**
     * Every helper and assertion goes through the army at the head of the player's armies, so the
     * tests rely on Peek returning the same one each time.
     */
    static Army TheArmy()
    {
        return (Army)smClient.mPlayer.mArmies.Peek();
    }

    /**
     * Empty runs first so troops from an earlier test never join; each template then adds one
     * fresh character. The newest battle must sit on the named castle and its server must report a
     * fight in progress.
     */
    static Battle StartBattle( String castleName, Template[] troops ) throws Exception
    {
        TheArmy().Empty();
        for ( int i = 0; i < troops.length; i++ )
            TheArmy().AddCharacter( troops[i].CreateCharacter( smClient.mPlayer ) );
        smClient.StartBattle( castleName, TheArmy(), null );
        // The first element of GetBattles is taken as the newest; the castle-name check below
        // guards that choice.
        Battle battle = (Battle)smClient.GetBattles().nextElement();      // the newest
        assertEquals( castleName, battle.mCastle.mName );
        assertTrue( battle.mBattleServer.mbIsInBattle );
        return battle;
    }

    /**
     * Linear scan over the battle's characters, returning the first with that owner and name, or
     * null. Owner 0 is the castle's side in these tests, which start with the castle owned by 0.
     */
    static RoninCharacter Find( BattleServer s, int ownerID, String name )
    {
        for ( Enumeration e = s.GetBattleState().GetCharacters().GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter rc = (RoninCharacter)e.nextElement();
            if ( rc.GetOwnerID() == ownerID && rc.GetName().equals( name ) )
                return rc;
        }
        return null;
    }

    /**
     * Moves a character as a move would: the old tile of the character map (indexed [y][x]) gets
     * Integer.MIN_VALUE, the empty marker, the new tile gets the id, and the fog is updated from
     * the old coordinates. The target tile is not checked, so placing onto an occupied tile
     * overwrites its id.
     */
    static void Place( BattleServer s, RoninCharacter rc, int x, int y )
    {
        BattleState bs = s.GetBattleState();
        int ox = rc.GetPosition().x, oy = rc.GetPosition().y;
        bs.GetCharacterMap()[oy][ox] = Integer.MIN_VALUE;
        rc.InitPosition( new java.awt.Point( x, y ) );
        bs.GetCharacterMap()[y][x] = rc.GetID();
        bs.UpdateFog( rc, ox, oy );
    }

    /**
     * Clones first so the order held in the character's list is never initialized or changed; Init
     * binds the actor id and target. Tests read a result above 0 as the order acting and 0 as it
     * being refused.
     */
    static int Run( Order o, RoninCharacter rc, BattleServer s, OrderTarget t ) throws Exception
    {
        o = o.Clone();
        o.Init( rc.GetID(), t );
        return o.Update( rc, s );
    }

    // The dialog on top of the canvas, as the player sees it
    static CastleWinScreen EndScreen() throws Exception
    {
        // With a dialog up, the canvas's private root gadget is a DialogBoxHelper whose foreground
        // gadget is the win screen.
        Object root = Get( smClient.GetGuiCanvas(), "mRootGadget" );
        assertTrue( root instanceof DialogBoxHelper );
        return (CastleWinScreen)((DialogBoxHelper)root).GetForegroundGadget();
    }

    static void Dismiss( Battle battle, CastleWinScreen screen ) throws Exception
    {
        // The press the win screen hands its listener, the battle
        battle.HearEvent( screen, new GuiEvent( GuiEvent.MOUSE_DOWN, 10, 10, 0, smClient.GetGuiCanvas() ) );
        // The dialog is popped here after the battle has handled the press; the returns to the
        // army checked after Dismiss come from that handling.
        smClient.GetGuiCanvas().PopDialogBox( screen );
    }

    static Object Get( Object o, String name ) throws Exception
    {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, and throws NoSuchFieldException otherwise.
        Field f = o.getClass().getDeclaredField( name );
        f.setAccessible( true );
        return f.get( o );
    }

    @Test public void HealThenTheDaimyosDeathWinsTheCastle() throws Exception
    {
        Battle battle = StartBattle( "Sasagacha", new Template[] { SamuraiTemplate.GetInstance(),
            ArcherTemplate.GetInstance(), HealerTemplate.GetInstance() } );
        BattleServer s = battle.mBattleServer;
        int me = smClient.mPlayer.miID;
        Castle castle = battle.mCastle;
        assertEquals( 0, castle.GetOwnerID() );
        assertTrue( castle.IsUnderAttack() );
        RoninCharacter samurai = Find( s, me, "Samurai" ), archer = Find( s, me, "Archer" ),
            healer = Find( s, me, "Watanabe-no-Kendo" );
        // The starting troops left the army for the battle, so it stays empty until the win screen
        // is dismissed.
        assertTrue( TheArmy().GetCharacters().Size() == 0 );

        // The healer, next to a wounded samurai, heals him in full
        Place( s, samurai, 30, 50 );
        Place( s, healer, 31, 50 );
        samurai.SetHitPoints( 40 );
        // Heal is aimed at the healer itself, yet raises the adjacent samurai from 40 hit points
        // to his maximum.
        assertTrue( Run( new Heal(), healer, s, new OrderTarget( healer ) ) > 0 );
        assertEquals( samurai.GetMaxHitPoints(), samurai.GetHitPoints() );

        // A sure, deadly stab on the daimyo ends the battle
        RoninCharacter daimyo = null;
        for ( Enumeration e = s.GetBattleState().GetCharacters().GetEnumeration(); e.hasMoreElements(); )
        {
            RoninCharacter rc = (RoninCharacter)e.nextElement();
            if ( rc instanceof Daimyo )
                daimyo = rc;
        }
        // One row below the daimyo puts the samurai within stab reach.
        Place( s, samurai, daimyo.GetPosition().x, daimyo.GetPosition().y + 1 );
        // Attack 1000 against defence 0 makes the hit sure; equal minimum and maximum damage of
        // 1000 make it exact and lethal.
        samurai.miAttackSkill = 1000;
        daimyo.miDefendSkill = 0;
        samurai.SetMinDamage( 1000 );
        samurai.SetMaxDamage( 1000 );
        // The archer is wounded to 10 so the win's healing of every survivor can be checked below.
        archer.SetHitPoints( 10 );
        assertTrue( Run( samurai.GetStrikeOrderList().Find( Stab.NAME ), samurai, s, new OrderTarget( daimyo ) ) > 0 );
        assertEquals( 0, daimyo.GetHitPoints() );

        // The killing stab alone ends the battle; no queued event runs in between.
        assertFalse( s.mbIsInBattle );
        assertEquals( me, castle.GetOwnerID() );
        assertFalse( castle.IsUnderAttack() );
        assertTrue( s.GetBattleState().FindPlayerBattleState( me ).CanSeeAll() );
        assertFalse( s.GetBattleState().GetCharacters().Contains( daimyo ) );
        // The garrison left alive now serves the player; everyone is healed
        RoninCharacter ashigaru = Find( s, me, "Ashigaru" );
        assertNotNull( ashigaru );
        assertNull( Find( s, 0, "Ashigaru" ) );
        assertEquals( archer.GetMaxHitPoints(), archer.GetHitPoints() );

        CastleWinScreen screen = EndScreen();
        // A win shows the castle's win text; a loss shows its lose text instead.
        assertEquals( castle.mWinText, ((LabelGadget)Get( screen, "mCastleLabelGadget" )).GetText() );
        Dismiss( battle, screen );
        // The survivors are back in the army, which makes the castle its home
        assertTrue( TheArmy().GetCharacters().Contains( samurai ) );
        assertTrue( TheArmy().GetCharacters().Contains( archer ) );
        assertTrue( TheArmy().GetCharacters().Contains( healer ) );
        assertFalse( s.GetBattleState().GetCharacters().Contains( samurai ) );
        assertTrue( s.GetBattleState().GetCharacters().Contains( ashigaru ) );
        assertSame( castle, TheArmy().mHomeCastle );
    }

    @Test public void LosingEveryTroopLosesTheBattle() throws Exception
    {
        Battle battle = StartBattle( "Toyotaya", new Template[] { SamuraiTemplate.GetInstance(),
            ScoutTemplate.GetInstance() } );
        BattleServer s = battle.mBattleServer;
        int me = smClient.mPlayer.miID;
        RoninCharacter samurai = Find( s, me, "Samurai" ), scout = Find( s, me, "Scout" );
        RoninCharacter enemy = Find( s, 0, "Samurai" );

        // An attack of 1000 from the castle's samurai brings the player's samurai to 0 hit points;
        // the battle ends only once the last troop falls.
        s.HandleEvent( new CharacterAttack( enemy.GetID(), samurai.GetID(), 1000, false, 0, 0 ) );
        assertEquals( 0, samurai.GetHitPoints() );
        assertTrue( s.mbIsInBattle );                   // the scout fights on
        s.HandleEvent( new CharacterAttack( enemy.GetID(), scout.GetID(), 1000, false, 0, 0 ) );
        assertFalse( s.mbIsInBattle );

        Castle castle = battle.mCastle;
        // After a loss the castle keeps owner 0 and is no longer under attack.
        assertEquals( 0, castle.GetOwnerID() );
        assertFalse( castle.IsUnderAttack() );
        CastleWinScreen screen = EndScreen();
        assertEquals( castle.mLoseText, ((LabelGadget)Get( screen, "mCastleLabelGadget" )).GetText() );
        Dismiss( battle, screen );
        // The lost battle is over and gone
        for ( Enumeration e = smClient.GetBattles(); e.hasMoreElements(); )
            assertNotSame( battle, e.nextElement() );
        assertEquals( 0, TheArmy().GetCharacters().Size() );
    }

    @Test public void ATroopToldToLeaveFleesTheMapBackToTheArmy() throws Exception
    {
        // Nakagawa: walkers between its two rivers must find a way out on land
        Battle battle = StartBattle( "Nakagawa", new Template[] { SamuraiTemplate.GetInstance(),
            ScoutTemplate.GetInstance() } );
        BattleServer s = battle.mBattleServer;
        RoninCharacter samurai = Find( s, smClient.mPlayer.miID, "Samurai" );
        samurai.SetAggression( RoninCharacter.NO_AGGRESSION );
        Place( s, samurai, 20, 40 );
        // The Flee order from the active list is cloned, bound and made the current order, so each
        // Update acts as the character's own order.
        Order leave = samurai.GetActiveOrderList().Find( Flee.NAME ).Clone();
        leave.Init( samurai.GetID(), new OrderTarget( samurai ) );
        samurai.SetCurrentOrder( leave );
        // Capped at 3000 updates so a map with no way out fails instead of hanging; it stops as
        // soon as the samurai leaves the battle.
        for ( int i = 0; i < 3000 && s.GetBattleState().GetCharacters().Contains( samurai ); i++ )
            leave.Update( samurai, s );
        assertFalse( s.GetBattleState().GetCharacters().Contains( samurai ) );
        assertTrue( TheArmy().GetCharacters().Contains( samurai ) );
        int x = samurai.GetPosition().x, y = samurai.GetPosition().y;
        // The final position lies on a map edge, column or row 0 or 63.
        assertTrue( y == 0 || y == 63 || x == 0 || x == 63 );
        assertTrue( s.mbIsInBattle );                   // the scout is still there
    }

    // A healer more wounded than the ally next to it still heals that ally
    @Test public void AWoundedHealerStillHealsItsAlly() throws Exception
    {
        Battle battle = StartBattle( "Hiro", new Template[] { SamuraiTemplate.GetInstance(), HealerTemplate.GetInstance() } );
        BattleServer s = battle.mBattleServer;
        int me = smClient.mPlayer.miID;
        RoninCharacter samurai = Find( s, me, "Samurai" ), healer = Find( s, me, "Watanabe-no-Kendo" );
        samurai.SetHitPoints( samurai.GetMaxHitPoints() - 1 );
        healer.SetHitPoints( 1 );
        // Run's result is not checked; only the samurai's hit points matter here.
        Run( new Heal(), healer, s, new OrderTarget( healer ) );
        assertEquals( samurai.GetMaxHitPoints(), samurai.GetHitPoints() );
    }
}
