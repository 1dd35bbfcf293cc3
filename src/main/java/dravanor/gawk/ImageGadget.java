package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public class ImageGadget extends GenericGadget {
   private Image mImage;
   private boolean mbDirty;
   private int     miFlags;
   private static boolean smbUseJDK10;

   public ImageObserver mObserver;

   //
   // Flags.
   //

   public static final int FLAG_FLIP_VERT = 0x1;
   public static final int FLAG_FLIP_HORZ = 0x2;

   //
   // Constructor.
   //

   public ImageGadget (Image image, int x, int y, int iLayer) {
      // The size comes from the image now. getWidth(null) returns -1 for an image that is not yet
      // loaded, so the image must be loaded first.
      super (x, y, image.getWidth (null), image.getHeight (null), iLayer);
      mImage = image;
   }

   //
   // Constructor with ASYMMETRICAL flags
   // (Flip Vert, Flip Horizontal, etc...)
   //

   public ImageGadget (Image image, int x, int y, int iLayer, int iFlags) {
      super (x, y, image.getWidth (null), image.getHeight (null), iLayer);
      mImage = image;
      miFlags = iFlags;
   }

   //
   // Image sets and getting.
   //

   public void SetImage (Image image) {
      mImage = image;
      SetSize (image.getWidth (null), image.getHeight (null));
      mbDirty = true;
   }

   public Image GetImage () {
      return mImage;
   }

   //
   // Paint the image.
   //

   public void Paint (Graphics g, Rectangle paintRect, DirtyRectList rl) {
      // Cleared before painting, so a SetImage made during painting is not lost.
      mbDirty = false;
      Rectangle displayRect = GetRect ();
      // The direct path draws the whole image at the origin. It is taken only when paintRect
      // covers the entire gadget and no flip is asked for.
      if (miFlags == 0 && paintRect.x == 0 && paintRect.y == 0 &&
          paintRect.width == displayRect.width &&
          paintRect.height == displayRect.height) {
         // Efficiently write straight to the screen.
         g.drawImage (mImage, 0, 0, mObserver);
         AddToDirtyRectList (rl, paintRect);
      }
      else {
         // Get a copy of the rectangle to draw onto.
         // Draw onto that, then copy everything to screen.
         if (!smbUseJDK10) {
            try {
				 // Translate flip flags to source coordinates.
				 int sy1, sy2, sx1, sx2; // working vars
                 if ((miFlags & FLAG_FLIP_VERT) == 0) {
					sy1 = paintRect.y;
					sy2 = paintRect.y + paintRect.height;
				 } else {
					// A flipped axis swaps the source corners, so drawImage reads that axis
					// backwards. With height 32 and paintRect y 0, height 32, the source rows run
					// 32 to 0.
					sy1 = mImage.getHeight (null) - paintRect.y;
					sy2 = sy1 - paintRect.height;
				 }
				 if ((miFlags & FLAG_FLIP_HORZ) == 0) {
					sx1 = paintRect.x;
					sx2 = paintRect.x + paintRect.width;
				 } else {
					sx1 = mImage.getWidth (null) - paintRect.x;
					sx2 = sx1 - paintRect.width;
				 }
				 // 1.1 only.  Invoke 1.0 backup code on exception.
                 // paintRect.x, paintRect.y is upper-left corner.
                 // displayRect.x and displayRect.y are also upper-left corner.
                 // Paint with respect to paintRect.
                 g.drawImage (mImage,
                              // dest
                              0, 0,
                              paintRect.width, paintRect.height,
                              // src
                              sx1, sy1, sx2, sy2, null);
                 AddToDirtyRectList (rl, paintRect);
                 return;
               }
               catch (NoSuchMethodError noDoh) {
                  System.out.println ("JDK 1.1 support not complete.  " +
                                      "Using old methods for image blitting.");
                  smbUseJDK10 = true;
               }
         }
         // Clips to the paint area and shifts the image so the requested sub-rectangle lands at
         // the origin.
         Graphics bltLocation = g.create (0, 0, paintRect.width, paintRect.height);
         bltLocation.drawImage (mImage, -paintRect.x, -paintRect.y, mObserver);
         bltLocation.dispose ();
         AddToDirtyRectList (rl, paintRect);
      }
   }

   //
   // Update the image.
   //

   public void Update (Graphics g, Rectangle paintRect, DirtyRectList rl) {
      if (mbDirty) {
         Paint (g, paintRect, rl);
      }
   }

   //
   // Make sure that the image is up to date.
   //

   public boolean NeedsUpdate () {
      return mbDirty;
   }

   public void SetDirty (boolean b) {
      mbDirty = b;
   }
}
