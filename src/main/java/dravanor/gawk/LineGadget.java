/*
 * Draws a one-pixel-thick horizontal or vertical line of a given length and colour, sizing the
 * gadget to length by 1 or 1 by length. Resize runs after every length change and marks the line
 * dirty, and Update repaints only while it is dirty.
 */
package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class LineGadget extends GenericGadget {
   private int miLength;
   /**
    * Any value other than HORZ is drawn as vertical.
    */
   private int miType;
   private java.awt.Color mColor;
   private boolean mbDirty;

   public static final int HORZ = 1;
   public static final int VERT = 2;

   public LineGadget (int x, int y, int iLayer,
                      int iLength, int iType, java.awt.Color color) {
      // The 1 by 1 size is replaced by Resize at the end of the constructor.
      super (x, y, 1, 1, iLayer);
      miLength = iLength;
      miType = iType;
      mColor = color;
      Resize ();
   }
  
   private void Resize () {
      if (miType == HORZ) { 
         SetSize (miLength, 1);
      }
      else {
         SetSize (1, miLength);
      }
      mbDirty = true;
   }
 
   public void SetLength (int iLength) {
      miLength = iLength;
      Resize ();
   }

   public void Paint (Graphics b,
                      Rectangle paintRect,
                      DirtyRectList rl) {
      b.setColor (mColor);
      if (miType == HORZ) {
         // The end point is clamped to the paint width: with length 50 and a paint width of 20 the
         // line runs from 0 to 19.
         b.drawLine (0, 0,
                     Math.min (miLength - 1, paintRect.width - 1), 0);
      }
      else {
         b.drawLine (0, 0,
                     0, Math.min (miLength - 1, paintRect.height - 1));
      }
      AddToDirtyRectList (rl, paintRect);
      mbDirty = false;
   }

   public void Update (Graphics b,
                       Rectangle paintRect,
                       DirtyRectList rl) {
      if (mbDirty) {
         Paint (b, paintRect, rl);
      }
   }

   //
   // Make sure that the line is up to date.
   //

   public boolean NeedsUpdate () {
      return mbDirty;
   }
}
