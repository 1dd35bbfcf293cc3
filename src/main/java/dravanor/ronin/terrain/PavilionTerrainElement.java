/*
 * Builds the fourteen pavilion tile kinds, NW through DoorB, each a burnable element named
 * "Pavilion" plus its part name, and adds them to a tile set. Every part gets one of five
 * fire-frame lists chosen by where it sits: west, south, south bottom, floor or default. The lists
 * are static and loaded once, and each instance keeps only a reference to its list. The floor and
 * both door parts also get a walk order.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.TileSet;
import dravanor.ronin.order.Walk;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

public class PavilionTerrainElement extends BurnableTerrainElement {

   private Vector mFireImages;

   /**
    * These constants index smNames and must stay in step with it. AddTiles loops from NW to DOORB,
    * so any new part must fall inside that range.
    */
   public static final int NW = 0;
   public static final int NE = 1;
   public static final int W = 2;
   public static final int E = 3;
   public static final int SW = 4;
   public static final int SE = 5;
   public static final int SWB = 6;
   public static final int SEB = 7;
   public static final int N = 8;
   public static final int FLOOR = 9;
   public static final int S = 10;
   public static final int DOOR = 11;
   public static final int SB = 12;
   public static final int DOORB = 13;

   private static final String NAME = "Pavilion";
   private static String[] smNames = { "NW", "NE", "W", "E", "SW", "SE",
                                       "SWB", "SEB",
                                       "N", "Floor", "S", "Door", "SB",
                                       "DoorB" };

   private static Vector smDefaultFire;
   private static Vector smFloorFire;
   private static Vector smSouthFire;
   private static Vector smSouthBottomFire;
   private static Vector smWestFire;

   public static void AddTiles(TileSet tileSet) {
      for(int i = NW; i <= DOORB; i++) {
         tileSet.AddTile(new PavilionTerrainElement(i));
      }
   }

   private PavilionTerrainElement(int index) {
      // Index 11 gives the name "PavilionDoor".
      super(NAME + smNames[index]);
      InitFireImages();
      // Each index from NW to DOORB matches exactly one branch below, so every part gets a list.
      if(index == NW || index == W) {
         mFireImages = smWestFire;
      } else if(index == SW || index == S || index == SE || index == DOOR) {
         mFireImages = smSouthFire;
      } else if(index == SWB || index == SEB || index == SB || index == DOORB) {
         mFireImages = smSouthBottomFire;
      } else if(index == N || index == NE || index == E) {
         mFireImages = smDefaultFire;
      } else if(index == FLOOR) {
         mFireImages = smFloorFire;
      }

      // Only these three parts can be walked on; the wall parts get no passive order.
      if(index == DOOR || index == DOORB || index == FLOOR) {
         AddPassiveOrder(new Walk());
      }
   }

   private static void InitFireImages() {
      if(smDefaultFire == null) {
         smDefaultFire = new Vector();
         smFloorFire = new Vector();
         smSouthFire = new Vector();
         smSouthBottomFire = new Vector();
         smWestFire = new Vector();
         // The default list uses no prefix, so its frames load as "Tiles/PavilionF0.gif" to
         // "Tiles/PavilionF2.gif", while the south list loads "Tiles/PavilionSF0.gif" and
         // "Tiles/PavilionSF1.gif".
         InitFire(smDefaultFire, "", 3);
         InitFire(smFloorFire, "Floor", 3);
         InitFire(smSouthFire, "S", 2);
         InitFire(smSouthBottomFire, "SB", 2);
         InitFire(smWestFire, "W", 2);
      }
   }

   /**
    * A frame whose URL fails is skipped, so a list can end up shorter than the number of frames
    * asked for.
    */
   private static void InitFire(Vector v, String prefix, int frames) {
      ResourceManager rm = ResourceManager.GetRM();
      for(int i = 0; i < frames; i++) {
         try {
            v.addElement(rm.GetImage("Tiles/" + NAME + prefix + "F" + i + ".gif", true));
         } catch(MalformedURLException e) {
            ExceptionManager.HandleException(e);
         }
      }
      v.trimToSize();
   }

   public Vector GetFireImages() {
      return mFireImages;
   }
}
