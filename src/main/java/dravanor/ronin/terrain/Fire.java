/*
 * Tracks every burning tile of a castle as a list of FireCell entries held by one active element.
 * StartFireOnServer and SpreadCell only send a FireEvent for tiles that offer a "Burn" order.
 * StartFire and StopFire make the local change: they add a cell and point the tile at this
 * element's id, or remove the cell and write the burnt tile index. Each Update advances every
 * cell's animation. When a battle server is attached, it also damages characters next to burning
 * cells, asks to put out cells older than FIRE_TIME, and tries to spread to neighbours.
 */
package dravanor.ronin.terrain;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.event.CharacterAttack;
import dravanor.ronin.event.FireEvent;
import dravanor.ronin.order.OrderList;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.Direction;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Random;

public class Fire extends ActiveTerrainElement {
   private Castle mCastle;
   /**
    * Holds FireCell entries, with at most one intended per tile, since StopFire removes only the
    * first match.
    */
   private LinkedList mFireCells = new LinkedList();
   private int miState;
   private OrderList mOrders = new OrderList();
   /**
    * Scratch list shared by StartFireOnServer and SpreadCell, emptied before each use.
    */
   private OrderList mTempOrderList = new OrderList();
   private int miBlinkCount;
   private Random mRandom;

   private static final int BLINK_DELAY = 200;
   /**
    * A direction spreads when nextInt() % 50 is 0, about one chance in 50; negative remainders
    * never equal 0, so the sign does not matter.
    */
   private static final int SPREAD_MOD = 50;
   /**
    * Each occupied neighbour takes damage with about one chance in 5 per update.
    */
   private static final int DAMAGE_MOD = 5;
   private static final int DAMAGE_AMOUNT = 5;
   private static final int STATE_SHOW_TILE = 0;
   private static final int STATE_SHOW_FIRE1 = 1;
   private static final int STATE_SHOW_FIRE2 = 2;
   /**
    * A cell burns for 30000 ms of game time before an extinguish event is sent.
    */
   private static final int FIRE_TIME = 30000;

   public Fire(Castle castle) {
      mCastle = castle;
      mRandom = new Random();
   }

   /**
    * Refuses every point, so fire cells come only from StartFire and never from building the map.
    */
   public boolean CanAddPoint(int x, int y, TerrainElement te) {
      return false;
   }

   public void AddPoint(int x, int y, TerrainElement te) {
   }

   public void StartFireOnServer(int x, int y) {
      if(mBattleServer != null) {
         mTempOrderList.Empty();
         mCastle.GetOrders(x, y, mTempOrderList);
         // Only tiles whose orders include a "Burn" goal get a start event.
         if(mTempOrderList.GetOrdersByGoal("Burn").GetLength() > 0) {
            mBattleServer.HandleEvent(new FireEvent(GetID(), (short)x, (short)y, true));
         }
      }
   }

   public void StartFire(int x, int y) {
      TerrainElement te;
      // An active element is asked to hand over the terrain beneath it. Door and Fire both return
      // null there, which fails the burnable check below.
      if(mCastle.IsActiveTerrain(x, y)) {
         te = mCastle.GetActiveTerrain(x, y).Relinquish(x, y);
      } else {
         te = mCastle.GetTerrain(x, y);
      }
      if(te instanceof BurnableTerrainElement) {
         FireCell fc = new FireCell(x, y, (BurnableTerrainElement) te);
         mFireCells.Add(fc);
         // The tile now carries this element's id in place of its own terrain index.
         mCastle.mTileMap.SetTileIndex(x, y, GetID());
      } else {
         ResourceManager.GetPrintStream().println("ERROR: Fire.StartFire() encountered non-Burnable terrain");
      }
   }

   /**
    * The deletion enumeration lets the matched cell be removed during iteration. The tile then
    * gets its burnt index, and only the first matching cell is removed.
    */
   public void StopFire(int x, int y) {
      DeletionLinkedListEnumeration dlle = mFireCells.GetDeletionEnumeration();
      while(dlle.hasMoreElements()) {
         FireCell fc = (FireCell)dlle.nextElement();
         if(fc.miX == x && fc.miY == y) {
            mCastle.mTileMap.SetTileIndex(x, y, fc.mBTE.GetBurntIndex());
            dlle.DeleteCurrentElement();
            return;
         }
      }
   }

   /**
    * (x, y) must be a burning cell, or FindCell returns null and this throws.
    */
   public Image GetImage(int x, int y) {
      return FindCell(x, y).GetCurrentImage();
   }

   public Image GetBlueImage(int x, int y) {
      return FindCell(x, y).mBTE.GetBlueImage();
   }

   private FireCell FindCell(int x, int y) {
      Enumeration e = mFireCells.GetEnumeration();
      while(e.hasMoreElements()) {
         FireCell fc = (FireCell) e.nextElement();
         if(fc.miX == x && fc.miY == y) {
            return fc;
         }
      }
      return null;
   }

   public OrderList GetPassiveOrders(int x, int y) {
      return mOrders;
   }

   /**
    * Drops every cell and resets the counters; the tile map is not touched here.
    */
   public void Reset() {
      mFireCells.Empty();
      miState = STATE_SHOW_TILE;
      miBlinkCount = 0;
   }

   /**
    * Animation frames advance on every call; damage, expiry and spreading happen only when a
    * battle server is present.
    */
   public int Update(long lGameTime) {
      Enumeration e = mFireCells.GetEnumeration();
      while(e.hasMoreElements()) {
         FireCell fc = (FireCell) e.nextElement();
         fc.ChangeCurrentImage(mRandom);
      }
      miBlinkCount++;
      if(mBattleServer != null) {
         DoDamage();
         Spread(lGameTime);
      }
      return BLINK_DELAY;
   }

   private void DoDamage() {
      Enumeration e = mFireCells.GetEnumeration();
      while(e.hasMoreElements()) {
         DoDamageForCell((FireCell) e.nextElement());
      }
   }

   private void DoDamageForCell(FireCell fc) {
      // Checks up to eight neighbours, skipping those that fall off the castle's width and height.
      for(byte dir = 0; dir < 8; dir++) {
         Point p = Direction.GetDelta(dir);
         int x = fc.miX + p.x;
         int y = fc.miY + p.y;
         if(x >= 0 && y >= 0 && x < mCastle.GetWidth() && y < mCastle.GetHeight()) {
            DoDamageForPoint(x, y);
         }
      }
   }

   private void DoDamageForPoint(int x, int y) {
      int cid = mBattleState.GetCharacterMap()[y][x];
      // Integer.MIN_VALUE marks a cell with no character, and the remainder test passes about one
      // time in 5.
      if(cid != Integer.MIN_VALUE && (mRandom.nextInt() % DAMAGE_MOD) == 0) {
         // Integer.MIN_VALUE serves as the attacker id, and the attack deals 5 damage.
         mBattleServer.HandleEvent(new CharacterAttack(Integer.MIN_VALUE, cid, DAMAGE_AMOUNT, false, 0, 0));
      }
   }

   private void Spread(long lGameTime) {
      Enumeration e = mFireCells.GetEnumeration();
      while(e.hasMoreElements()) {
         FireCell fc = (FireCell) e.nextElement();
         // An expired cell is not removed here; only an extinguish event is sent, so this
         // enumeration is not changed while it runs.
         if(lGameTime - fc.mlStartTime > FIRE_TIME) {
            mBattleServer.HandleEvent(new FireEvent(GetID(), (short)fc.miX, (short)fc.miY, false));
         } else {
            SpreadCell(fc);
         }
      }
   }

   /**
    * Each of eight directions gets its own 1-in-50 roll, which is about 0.16 attempts per cell per
    * update, and a hit still needs a "Burn" order on the target.
    */
   private void SpreadCell(FireCell fc) {
      for(byte dir = 1; dir <= 8; dir++) {
         // compute a random number and see if it matches our profile
         if((mRandom.nextInt() % SPREAD_MOD) == 0) {
            Point p = Direction.GetDelta(dir);
            int x = fc.miX + p.x;
            int y = fc.miY + p.y;
            if(x >= 0 && y >= 0 && x < mCastle.GetWidth() && y < mCastle.GetHeight()) {
               mTempOrderList.Empty();
               mCastle.GetOrders(x, y, mTempOrderList);
               if(mTempOrderList.GetOrdersByGoal("Burn").GetLength() > 0) {
                  mBattleServer.HandleEvent(new FireEvent(GetID(), (short)x, (short)y, true));
               }
            }
         }
      }
   }

   public TerrainElement Relinquish(int x, int y) {
      ResourceManager.GetPrintStream().println("ERROR: Fire.Relinquish() is not implemented!");
      return null;
   }
}
