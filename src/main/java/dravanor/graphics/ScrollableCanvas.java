package dravanor.graphics;

import java.awt.Canvas;

/**
 * Holds the scroll range and visible size. Subclasses draw the view and hear of position changes
 * through Update.
 */
public abstract class ScrollableCanvas extends Canvas
{
  private int miMinX, miMaxX;
  private int miMinY, miMaxY;
  private int miStepX, miStepY;

  public ScrollableCanvas(int minX, int maxX, int minY, int maxY, 
                          int stepX, int stepY)
  {
    //-- Setup our scroll bar canvas -----------------------------------------

    miMinX = minX;
    miMaxX = maxX;

    miMinY = minY;
    miMaxY = maxY;

    // The visible step never exceeds the range: a 0..50 range with step 80 gives step 50.
    miStepX = Math.min(stepX, maxX - minX);
    miStepY = Math.min(stepY, maxY - minY);
  }

  public int GetMinX()  { return miMinX; }
  public int GetMaxX()  { return miMaxX; }
  public int GetMinY()  { return miMinY; }
  public int GetMaxY()  { return miMaxY; }
  public int GetStepX() { return miStepX; }  // Visible amount.
  public int GetStepY() { return miStepY; }

  abstract public int GetX();  // Current point in canvas.
  abstract public int GetY();

  /**
   * Update the canvas as you wish.  Whenever the respective X and Y
   * values change, this method is called so that the canvas knows it needs to
   * be re-painted.
   * @param x New X.
   * @param y New Y.
   */
  abstract public void Update(int x, int y);
}
