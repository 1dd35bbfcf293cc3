/*
 * Paints a text string through a GuiFont, either broken only at newlines or word-wrapped at a
 * fixed width, optionally over a filled background, or revealed a few characters at a time.
 * Constructors size the gadget from the font's measurements, and SetText measures again and marks
 * the label dirty. Update repaints fully when dirty and otherwise advances the tick reveal, so
 * each later Update in tick mode adds TICK_DELTA more characters until the whole text is shown.
 */
package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class LabelGadget extends GenericGadget {
   private String mText;
   private GuiFont mFont;
   /**
    * Zero means no wrapping: painting and SetText then use the newline-only drawing and measuring
    * paths; any other value is the wrap width in pixels.
    */
   private int miMaxWidth;
   private boolean mbDirty;
   private Color mBackgroundColor;
   private boolean mbTick;
   /**
    * Index of the first character the next Tick paints; Paint resets it to zero so a full paint
    * restarts the reveal.
    */
   private int miTickCount;

   /**
    * Characters revealed per Tick; with 20 characters, ticks paint 0-7, 8-15 and 16-23, after
    * which the count reaches 24 and ticking stops.
    */
   private static final int TICK_DELTA = 8;

   public LabelGadget (String text, GuiFont font, int x, int y, int iLayer) {
      this (text, font, x, y, iLayer, null);
   }
   
   public LabelGadget (String text,
                       GuiFont font,
                       int x, int y,
                       int iLayer,
                       Color color) {
      super (x, y,
             font.GetWidth (text),
             font.GetHeight (text),
             iLayer);
      mText = text;
      mFont = font;
      miMaxWidth = 0;
      mBackgroundColor = color;
   }

   public LabelGadget (String text,
                       GuiFont font,
                       int x, int y,
                       int iMaxWidth,
                       int iLayer) {
      this (text, font, x, y, iMaxWidth, iLayer, null);
   }

   public LabelGadget (String text,
                       GuiFont font,
                       int x, int y,
                       int iMaxWidth,
                       int iLayer,
                       Color color) {
      // Width is the wrap width itself, and height comes from running the wrapped drawing with a
      // null Graphics, which only measures.
      super (x, y,
             iMaxWidth, font.GetHeight (text, iMaxWidth), 
             iLayer);
      mText = text;
      mFont = font;
      miMaxWidth = iMaxWidth;
      mBackgroundColor = color;
   }

   public LabelGadget (String text,
                       GuiFont font,
                       int x, int y,
                       int iMaxWidth, int iHeight,
                       int iLayer,
                       Color color) {
      // Size is taken as given rather than measured, so wrapped text may run past the bottom edge.
      super (x, y,
             iMaxWidth, iHeight, 
             iLayer);
      mText = text;
      mFont = font;
      miMaxWidth = iMaxWidth;
      mBackgroundColor = color;
   }

   public LabelGadget (String text,
                       GuiFont font,
                       int x, int y,
                       int iMaxWidth,
                       int iLayer,
                       boolean bTick) {
      // The background stays null here, so tick-mode labels never fill a background.
      super (x, y,
             iMaxWidth, font.GetHeight (text, iMaxWidth), 
             iLayer);
      mText = text;
      mFont = font;
      miMaxWidth = iMaxWidth;
      mbTick = bTick;
   }

   public synchronized void Paint (Graphics b, Rectangle paintRect,
                                   DirtyRectList rl) {
      if (mbTick) {
         miTickCount = 0;
         Tick (b, paintRect, rl);
      }
      else {
         // Child graphics clipped to the paint rectangle; drawing at the negative paintRect
         // offsets shifts the whole label so only the requested part lands inside the clip.
         Graphics bltLocation = b.create (0, 0, paintRect.width, paintRect.height);
         if (mBackgroundColor != null) {
            bltLocation.setColor (mBackgroundColor);
            // Fills the full display rect with the same shift, so the clip limits the fill to the
            // paint area.
            bltLocation.fillRect (-paintRect.x, -paintRect.y,
                                  mDisplayRect.width, mDisplayRect.height);
         }
         if (miMaxWidth == 0) {
            mFont.DrawString (mText, bltLocation, -paintRect.x, -paintRect.y);
         }
         else {
            mFont.DrawString (mText, bltLocation, -paintRect.x, -paintRect.y,
                              miMaxWidth);
         }
         AddToDirtyRectList (rl, paintRect);
         bltLocation.dispose ();
      }
      mbDirty = false;
   }

   //
   // Tick characters in.
   //

   private void Tick (Graphics b, Rectangle paintRect, DirtyRectList rl) {
      // Once the counter reaches the text length nothing more is drawn, and NeedsUpdate stops
      // reporting work unless the label is dirty.
      if (miTickCount < mText.length ()) {
         // Only characters miTickCount to miTickCount plus seven are drawn, but the wrap layout is
         // still computed over the whole string, so they land where a full paint would put them.
         mFont.DrawString (mText, b, -paintRect.x, -paintRect.y, miMaxWidth,
                           miTickCount, miTickCount + TICK_DELTA - 1);
         AddToDirtyRectList (rl, paintRect);
         miTickCount += TICK_DELTA;
      }  
   }

   public synchronized void Update (Graphics b, Rectangle paintRect,
                                    DirtyRectList rl) {
      if (mbDirty) {
         Paint (b, paintRect, rl);
      }
      else {
         if (mbTick) {
            Tick (b, paintRect, rl);
         }
      }
   }

   public synchronized void SetText (String text) {
      mText = text;
      if (miMaxWidth == 0) {
         SetSize (mFont.GetWidth (text), mFont.GetHeight (text));
      }
      else {
         SetSize (miMaxWidth, mFont.GetHeight (text, miMaxWidth));
      }
      mbDirty = true;
   }

   public synchronized String GetText () {
      return mText;
   }

   public synchronized boolean NeedsUpdate () {
      // && binds tighter than ||, so this is true when dirty, or when in tick mode with characters
      // still unrevealed.
      return mbDirty || mbTick && miTickCount < mText.length ();
   }
}
