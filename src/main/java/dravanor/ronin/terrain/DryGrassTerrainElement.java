/*
 * A dry-grass tile that can be walked on and burned. All instances share one static list of three
 * fire frames, loaded when the first one is constructed.
 */
package dravanor.ronin.terrain;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

public class DryGrassTerrainElement extends BurnableTerrainElement {
   private static Vector smFireImages;
   public DryGrassTerrainElement() {
      super("drygrass", WALKABLE | BURNABLE);
      InitImages();
   }

   public Vector GetFireImages() {
      return smFireImages;
   }

   /**
    * Each frame has its own try, so a bad URL skips just that frame and the list may hold fewer
    * than three.
    */
   private static void InitImages() {
      if(smFireImages == null) {
         smFireImages = new Vector();
         for(int i = 0; i < 3; i++) {
            try {
               smFireImages.addElement(ResourceManager.GetRM().GetImage(
                        "Tiles/PavilionFloorF" + i + ".gif", true));
            } catch(MalformedURLException e) {
               ExceptionManager.HandleException(e);
            }
         }
      }
   }
}
