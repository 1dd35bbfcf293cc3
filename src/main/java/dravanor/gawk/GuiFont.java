package dravanor.gawk;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public abstract class GuiFont {
   private char [] mcChars;
   private static GuiFont smDefaultFont;

   // Abstract text functions.  Any GuiFont subclass must implement these.

   public abstract int  GetWidth (char c);
   public abstract int  GetHeight (                           );
   public abstract void DrawChar (char c, Graphics g, int x, int y); 

   //
   // Draw multiple characters.
   //

   public void DrawChars (char []  c,
                          int      iStart,
                          int      iLength,
                          Graphics g,
                          int      x,
                          int      y) {
      int  iPos;
      char cCur;
      // Newlines are not special here; they are drawn and advanced like any character. iStart +
      // iLength must stay inside the array.
      for (iPos = 0; iPos < iLength; iPos++) {
         cCur = c [iStart + iPos];
         DrawChar (cCur, g, x, y);
         x += GetWidth (cCur);
      }
   }

   //
   // Get width of a string.
   //
   // If the string contains newlines, the return value
   // is the maximum width of a single line.
   // 

   public int GetWidth (String s) {
      int  iPos, iLen, iWidth, iMaxWidth;
      char c;
      iMaxWidth = 0;
      iWidth = 0;
      iLen = s.length ();
      for (iPos = 0; iPos < iLen; iPos++) {
         c = s.charAt (iPos);
         if (c == '\n') {
            iMaxWidth = Math.max (iMaxWidth, iWidth);
            iWidth = 0;
         }
         else {
            iWidth += GetWidth (c);
         }
      }
      // The last line has no trailing newline, so it is folded in here. An empty string gives 0.
      // With 5-pixel characters, "ab\ncd e" measures max(10, 25) = 25.
      return Math.max (iMaxWidth, iWidth);
   }

   //
   // Get width of some CHARS in an array.
   //
   // If the string contains newlines, the return value
   // is the maximum width of a single line.
   //

   public int GetWidth (char [] c,
                        int     iPos,
                        int     iLength) {
      int  iCount, iWidth, iMaxWidth;
      char cCur;
      iWidth = iMaxWidth = 0;
      for (iCount = 0; iCount < iLength; iCount++) {
         cCur = c [iPos + iCount];
         if (cCur == '\n') {
            iMaxWidth = Math.max (iMaxWidth, iWidth);
            iWidth = 0;
         }
         else {
            iWidth += GetWidth (cCur);
         }
      } 
      return Math.max (iMaxWidth, iWidth);
   }

   //
   // Get the height of a string.
   // Account for newlines characters.
   //

   public int GetHeight (String s) {
      int iPos, iLen, iHeight, iFontHeight;
      iLen = s.length ();
      iFontHeight = GetHeight ();
      // Even an empty string counts as one line. "a\n\n" gives 3 font heights.
      iHeight = iFontHeight;
      for (iPos = 0; iPos < iLen; iPos++) {
         if (s.charAt (iPos) == '\n') {
            iHeight += iFontHeight;
         }
      }
      return iHeight;
   }

   //
   // Get the BOUNDING RECT height of a string.
   //

   public int GetHeight (String s, int iWrapWidth) {
      // A null Graphics runs the full wrapping layout without painting. The height then matches
      // what DrawString would paint.
      return DrawString (s, null, 0, 0, iWrapWidth);
   }

   //
   // Draw a String, wrap at iWrapWidth.
   //

   public int DrawString (String s,
                          Graphics g,
                          int x,
                          int y,
                          int iWrapWidth) {
      // The end index is inclusive, hence length - 1. An empty string gives -1, which paints
      // nothing.
      return DrawString (s, g, x, y, iWrapWidth, 0, s.length () - 1);
   }

   //
   // This is a massively complicated function.
   // 
   // Draw a string, wrap it at iPixelWidth.  Paint only the CHARACTERS
   // indicated by iStartChar and iEndChar.
   //
   // Return value is the total height required for the string.
   //

   public synchronized int DrawString (String s,
                                       Graphics g,
                                       int x,
                                       int y,
                                       int iPixelWidth,
                                       int iStartChar,
                                       int iEndChar) {
      // Synchronized because every call on this font reuses the shared mcChars buffer. iEndChar is
      // inclusive. Returns the laid-out height in pixels: one font height plus one for each
      // newline or wrap.
      char ch;
      int iFontHeight = GetHeight ();
      int iStringHeight = iFontHeight;
      int iLeftX, iTopY, iLen;
      int iRightX, iPos, iWordStart;
      int iWordWidth, iWordLength, iPreSpace, iNewLine, iWrap;
      iRightX = x + iPixelWidth;
      iLeftX = x;
      iTopY = y;
      iLen = s.length ();
      iPreSpace = iNewLine = iWordWidth = iWordLength = iWordStart = 0;
      // Copy the string onto the local CHAR buffer.
      if (mcChars == null || mcChars.length < iLen) {
         // The buffer only grows and is reused by later calls on this font.
         mcChars = new char [iLen];
      }
      s.getChars (0, iLen, mcChars, 0);
      for (iPos = 0; iPos < iLen; iPos++) {
         ch = mcChars [iPos];
         iWrap = 0;
         if (ch == '\n') {
            // If start of new paragraph, then wrap and skip newline.
            iNewLine = 1; iWrap = 1;
         }
         else {
            // Start of a new word.
            iWordStart = iPos;
            iWordLength = 1;
            // If start of SPACE, record the space then paint it next time
            // around with newline logic.  This makes sure if we move the
            // last word out in word-wrap, then we don't write the last
            // 'word' with an ending space, wasting space at the end of the
            // line.  This is also why SPACE is cached to be written out next
            // time around the loop.
            if (ch == ' ') {
               iPreSpace = 1;
            }
            else {
               // Print whole word.  Don't print space preceding word.
               iPreSpace = 0;
               // Stops on the last character before a space or newline. The loop increment then
               // lands on that delimiter.
               while (iPos < (iLen - 1)) {
                  char cTmp = s.charAt (iPos + 1);
                  if (cTmp == '\n' || cTmp == ' ') {
                     break;
                  }
                  iPos++;
                  iWordLength++;
               }
            }
            // Get width of word.
            iNewLine = 0;
            iWordWidth = GetWidth (mcChars, iWordStart, iWordLength);
            // If overflow, then wrap word, unless it already starts a line.
            if (iLeftX > x && iLeftX + iWordWidth >= iRightX) {
               iWrap = 1;
            }
         }
         if (iWrap != 0) {
            // Carriage return.
            iLeftX = x;
            iTopY += iFontHeight;
            iStringHeight += iFontHeight;
            // If supposed to write out SPACE caused by
            // end of line, then don't bother.
            if (iPreSpace != 0) {
               // A space that would overflow is dropped rather than drawn. This keeps wrapped
               // lines from starting with a space.
               continue;
            } 
         }
         // Do Actual printing of words and spaces.
         if (iNewLine == 0) {
            if (g != null) {
               // Don't do silly loop if doing entire string.
               // Sub-string painting requires this logic.
               if (iStartChar <= iWordStart &&
                   iEndChar >= iWordStart + iWordLength - 1) {
                  DrawChars (mcChars, iWordStart, iWordLength, 
                             g, iLeftX, iTopY);
               }
               else {
                  // Partial painting still steps x over characters outside [iStartChar, iEndChar].
                  // The visible characters then land where a full paint would put them.
                  int iSubX = iLeftX;
                  int iSubY = iTopY;
                  int iCount, iCountLen = iWordStart + iWordLength;
                  for (iCount = iWordStart; iCount < iCountLen; iCount++) {
                     if (iCount >= iStartChar && iCount <= iEndChar) {
                        DrawChars (mcChars, iCount, 1, g, iSubX, iSubY);
                     }
                     iSubX += GetWidth (mcChars [iCount]);
                  }
               }
            }
            // Advances even when g is null or nothing was drawn, so measuring and partial painting
            // follow the same layout as a full paint.
            iLeftX += iWordWidth; 
         }
      }
      return iStringHeight;
   }

   //
   // Draw a String, ignore wrapping.
   // 

   public void DrawString (String s, Graphics g, int x, int y) {
      char cCur;
      int iPos, iLeftX, iLen;
      iLen = s.length ();
      iLeftX = x;
      for (iPos = 0; iPos < iLen; iPos++) {
         cCur = s.charAt (iPos);
         if (cCur == '\n') {
            y += GetHeight ();
            iLeftX = x;
         }
         else {
            DrawChar (cCur, g, iLeftX, y);
            iLeftX += GetWidth (cCur);
         }
      }
   }

   //
   // Get the system default font.
   //

   public static GuiFont GetDefaultFont () {
      // Created lazily on first use. After SetDefaultFont(null), the next call creates a new one.
      if (smDefaultFont == null) {
         smDefaultFont = new SystemFont (new Font ("TimesRoman", Font.PLAIN, 12),
                                         Color.white);
      }     
      return smDefaultFont;
   }

   //
   // Set the system default font.
   //

   public static void SetDefaultFont (GuiFont font) {
      smDefaultFont = font;
   }
  
   //
   // Font specific cursor.
   //

   private static final boolean VERBOSE = false;
   private static final int CURSOR_DELAY = 200;

   /**
    * Builds new gadgets on every call. The spinner has four frames, "/", "-", "\" and "-", each
    * shown for CURSOR_DELAY and drawn in this font.
    */
   public Gadget GetCursor () {
      AnimationSequence seq = new AnimationSequence ("Cursor", true);
      Gadget  anim = new LabelGadget ("/", this, 0, 0, 0);
      seq.AddFrame (new AnimationFrame (anim, CURSOR_DELAY));
      anim = new LabelGadget ("-", this, 0, 0, 0);
      seq.AddFrame (new AnimationFrame (anim, CURSOR_DELAY));
      anim = new LabelGadget ("\\", this, 0, 0, 0);
      seq.AddFrame (new AnimationFrame (anim, CURSOR_DELAY));
      anim = new LabelGadget ("-", this, 0, 0, 0);
      seq.AddFrame (new AnimationFrame (anim, CURSOR_DELAY));
      return seq; 
   }   
}
