/*
 * Fills its area with one solid colour. It is dirty only from construction until the first Paint,
 * since nothing sets the flag again, so Update paints it once and later only direct Paint calls
 * redraw it.
 */
package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class RectGadget extends GenericGadget {
   private Color mColor;
   private boolean mbDirty;

   public RectGadget (int x, int y, int w, int h, int iLayer, Color color) {
      super (x, y, w, h, iLayer);
      mColor = color;
      mbDirty = true;
   }

   public RectGadget (Rectangle r, int iLayer, Color color) {
      super (r.x, r.y, r.width, r.height, iLayer);
      mColor = color;
      mbDirty = true;
   }
 
   public void Paint (Graphics b, Rectangle paintRect, DirtyRectList rl) {
      b.setColor (mColor);
      // Fills from the origin of b over the paint rectangle's size, so b is expected to be
      // positioned at the paint area already.
      b.fillRect (0, 0, paintRect.width, paintRect.height);
      AddToDirtyRectList (rl, paintRect);
      mbDirty = false;
   }

   public void Update (Graphics b, Rectangle paintRect, DirtyRectList rl) {
      if (mbDirty) {
         Paint (b, paintRect, rl);
      }
   }

   public boolean NeedsUpdate () {
      return mbDirty;
   }
}
