package dravanor.graphics;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
  * Improved Graphics.
  *
  * DrawPips:
  *   Draws pips of different sizes, if necessary.
  *   
  * TileImage:
  *   Tiles the specified image in the given space.
  *
  * DrawString:
  *   Draw strings that wrap around at the edges of the given rectangle.
  *   Users can also insert newline characters (escape characters) themselves.
  */

public class FancyGraphics
{
  /**
   * Every drawing method uses this, so it must be set before any call.
   */
  private Graphics mGraphics;

  /** You will have to either call the constructor before calling this class's
    * public methods, or call SetGraphics. */
  public FancyGraphics(Graphics g) { mGraphics = g; }
  
  /** You will have to either call the constructor before calling this class's 
    * public methods, or call SetGraphics */
  public void SetGraphics(Graphics g) { mGraphics = g; } 

  /** Draw pips in a given space.
    * @param numPips number of pips to draw (>= 0)
    * @param x draw pips starting with upper-left corner at x (must be >= 0)
    * @param y draw pips starting with upper-left corner at y (must be >= 0)
    * @param pipOffset spacing added after each pip's image width.
    * @param maxWidth maximum width to use
    * @param round should round up small, remaining quantities
    * @return actual (potentially clipped) width of the pips
    */

  public int DrawPips(PipInfo pinf, int numPips, int x, int y, int pipOffset, 
    int maxWidth, boolean round)
  {
    // Zero pips draws nothing and reports a width of zero.
    if (numPips == 0)
      return 0;

    int i, actW, numImgs = pinf.mPipImgs.length;
    int numDraw[] = new int[numImgs]; // number of each pip image to draw
    int numTotal = 0, totalW = 0;

    for (i = 0; i < numImgs; i++)
    {
      // Values are taken in array order, so for a greedy split they should be descending: values
      // {10,1} and 23 pips give two 10s and three 1s.
      numDraw[i] = numPips / pinf.mPipVals[i];
      // Round up the remaining number?
      if (round && i == numImgs - 1
        && numPips % pinf.mPipVals[i] != 0)
        numDraw[i]++;
      // With rounding, values {10,3} and 25 pips give two 10s and two 3s, and numPips ends at -1.
      // It is not read again.
      numPips -= numDraw[i] * pinf.mPipVals[i];
      numTotal += numDraw[i];
      // Each pip counts its width plus pipOffset. The trailing offset is removed after the loop.
      totalW += numDraw[i] * (pipOffset + pinf.mPipDims[i].width);
    }
      
    // totalW includes spacing after the final image,
    // resulting in more spaces than images total
    totalW -= pipOffset;  // get rid of the extra spacing
    
    actW = totalW; // actual width
    
    int extraOffset = 0;
    // A single pip keeps its full width even if it is wider than maxWidth.
    if (actW > maxWidth && numTotal > 1)
    {
      // Compact pips in same space.
      // First calc deltaOffset w/o adjusting for the stationary front pip,
      // then account for the front pip.
      extraOffset = (maxWidth - actW) / (numTotal - 1);
      // extraOffset is negative here. With actW 100, maxWidth 80 and 5 pips it is -5, then -6, so
      // actW becomes 76.
      extraOffset--; // we had better compress it down further
      actW += (extraOffset) * (numTotal - 1);
    }
    for (i = 0; i < numImgs; i++)
    {
      for (int j = 0; j < numDraw[i]; j++)
      {
        // Draw an image of pip.
        mGraphics.drawImage(pinf.mPipImgs[i], x, y, null);
        // This uses the same spacing as the width math, so the returned actW matches the drawn
        // span.
        x += pipOffset + extraOffset + pinf.mPipDims[i].width;
      }
    }

    return actW;
  }

  /** Draws an image (or piece) as a tile in the given space. */

  public void TileImage(Image img, int x, int y, int w, int h)
  {
    int imgW, imgH;
    // An image that is not yet loaded reports a size <= 0. Skipping it also keeps the loop steps
    // positive.
    if ((imgW = img.getWidth(null)) <= 0 
      || (imgH = img.getHeight(null)) <= 0)
      return;
    Graphics g;
    // A copy is clipped so the caller's clip region is left unchanged.
    g = mGraphics.create();
    // Clip it first.
    g.clipRect(x, y, w, h);
    // Then draw image as many times as necessary.
    for (int testY = y; testY < y + h; testY += imgH)
      for (int testX = x; testX < x + w; testX += imgW)
        g.drawImage(img, testX, testY, null);
    g.dispose(); // good coding habits
  }
  
  /** Draw a string that should wrap. A space that causes a wrap is not
    * drawn; other spaces between words are preserved; escape characters (\n)
    * start a new line.
    *
    * for now, pretend that words are the largest split set of characters separated 
    * by spaces.
    * todo: let this be user settable
    */

  public void DrawString(String str, Rectangle r)
  {
    FontMetrics fm = mGraphics.getFontMetrics();
    int h = fm.getHeight();
    int startX = r.x;
    int minX = r.x;
    int minY = r.y;
    int maxX = minX + r.width;
    // y starts at a baseline one height below r.y, so maxY adds that height back. A line whose
    // baseline reaches maxY is not drawn.
    int maxY = minY + h + r.height;  // measured from the first baseline

    int x = minX;
    int y = minY + h;
    
    // Wrap it as need be.
    int wordLength, strLength = str.length();
    char cs[] = new char[strLength];
    str.getChars(0, strLength, cs, 0);
    String words = null;

    boolean bNewLine, bSpace = false;
    // Each pass handles one token: a newline, a single space, or a run of other characters. i is
    // left on the token's last character.
    for (int i = 0; i < strLength; i++)
    {
      // Pass over escape characters and calc word lengths.

      if (cs[i] == '\n')
      {
        bNewLine = true;
        wordLength = 0;  // Flag that we won't use "words".
      }
      else  // cs[i] != '\n'
      {
        bNewLine = false;
        wordLength = 1;
        // bSpace marks a space token, so a space that forces a wrap is skipped below.
        bSpace = cs[i] == ' ';
        // A space is a word by itself; otherwise read up to the next space or newline.
        if (!bSpace)
        {
          while (i < strLength - 1 
                 && cs[i + 1] != '\n' && cs[i + 1] != ' ')
          {
            wordLength++;
            i++;
          }
        }
        words = new String(cs, i + 1 - wordLength, wordLength);

        // A token that would reach maxX starts a new line, unless it already starts one. A token
        // wider than the whole line is drawn there and overflows.
        if (x > startX && (x + fm.stringWidth(words)) >= maxX)
          bNewLine = true;
      }

      // We might have to start a new line
      // or we might be at the beginning of a new line.
      if (bNewLine)
      {
        x = startX;
        y += h;
        // Drawing stops once the next baseline is past the rectangle, and the rest of the text is
        // dropped.
        if (y >= maxY)
          break;

        // If this line was caused by a space,
        // get rid of it.
        if (bSpace)
          continue;
      }

      // If it was an escape char, then we are done.
      if (wordLength == 0)
        continue;
      
      // Ok, draw those words.

      mGraphics.drawString(words, x, y);
      x += fm.stringWidth(words);
    }
  }

}
