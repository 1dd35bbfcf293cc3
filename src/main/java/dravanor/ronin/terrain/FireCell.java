/*
 * Holds one burning tile: its position, the burnable element it replaced (which supplies the fire
 * frames and the burnt index), the time it started burning, and the fire frame now shown.
 */
package dravanor.ronin.terrain;

import dravanor.util.ResourceManager;

import java.awt.Image;
import java.util.Random;

class FireCell {
   int miX;
   int miY;
   BurnableTerrainElement mBTE;
   long mlStartTime;
   int miCurrentImage;

   FireCell(int x, int y, BurnableTerrainElement bte) {
      miX = x;
      miY = y;
      mBTE = bte;
      mlStartTime = ResourceManager.GetTime();
   }

   Image GetCurrentImage() {
      return (Image)mBTE.GetFireImages().elementAt(miCurrentImage);
   }

   void ChangeCurrentImage(Random r) {
      if(mBTE.UseRandomAnimation()) {
          // Math.abs folds a negative remainder into range; with three frames, -7 % 3 is -1, which
          // gives frame 1.
          miCurrentImage = java.lang.Math.abs(r.nextInt() % mBTE.GetFireImages().size());
      } else {
         // Without random animation the frames cycle in order, such as 0, 1, 2, 0.
         miCurrentImage++;
         miCurrentImage %= mBTE.GetFireImages().size();
      }
   }
}
