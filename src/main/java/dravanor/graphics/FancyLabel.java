package dravanor.graphics;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Paints its parent FancyPanel's wallpaper behind its text and sizes itself to the text in its
 * font.
 */
public class FancyLabel extends Canvas
{
  private String    mText;
  private int       miWidth;
  private int       miHeight;
  private Font      mFont;

  public FancyLabel(String text)
  {
    mText = text;
  }

  //-- Overrides -----------------------------------------------------------

  public void update(Graphics g)
  {
    // Skips the default clear so the wallpaper is painted straight over without flashing.
    paint(g);
  }
  
  public void paint(Graphics g)
  {
    // Tile our background, but first find our parent wallpaper.
    Container parent = getParent();
    if (parent instanceof FancyPanel && ((FancyPanel)parent).mCurrentPaper != null)
    {
      Image paper = ((FancyPanel)parent).mCurrentPaper;
      FancyGraphics fg = new FancyGraphics(g);

      // The tiling will be slightly off if my parent's wallpaper is tiled
      // on to me.  And so I have to factor it out.
      Point loc = location();
      // Aligns the tiles with the parent's: at x 130 over paper 50 wide, tiling starts at -30.
      int offsetX = loc.x % paper.getWidth(null);
      int offsetY = loc.y % paper.getHeight(null);

      // Tile my wallpaper.
      fg.TileImage(paper, -offsetX, -offsetY,
                   miWidth + offsetX, miHeight + offsetY);
    }

    // Create a new graphics rectangle (which I can dispose of).
    g = g.create();

    // Draw our text over it.
    g.setFont(mFont);
    // The baseline sits one pixel above the descent, so descenders stay inside miHeight.
    g.drawString(mText, 1, miHeight - g.getFontMetrics(mFont).getDescent() - 1);
    g.dispose();  // Good practice.
  }

  public void SetFont(Font font)
  {
    mFont = font;

    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(mFont);
    int h = fm.getHeight();
    // The two extra pixels give one-pixel margins, matching the x of 1 in paint.
    int w = fm.stringWidth(mText) + 2;
    if (miWidth != w || miHeight != h)
    {
      miWidth = w;  miHeight = h;
      // Resize ourself.
      resize(w, h);
    }
  }

  public void addNotify()
  {
    // I assume that we're always added to a container.
    Font f = getParent().getFont();
    if (f != null)
      SetFont(f);
    super.addNotify();
  }
}
