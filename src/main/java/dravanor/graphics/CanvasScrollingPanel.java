package dravanor.graphics;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * Puts a ScrollableCanvas at grid cell 0,0, with a vertical scrollbar to its right and a
 * horizontal one below, and keeps the scrollbars, the stored position and the canvas in step.
 */
public class CanvasScrollingPanel extends Panel
{
  private ScrollableCanvas mCanvas;
  private Scrollbar        mVertScroll, mHorzScroll;
  private int              miX, miY;        // Current X and Y.
  private int              miMinX, miMaxX;
  private int              miMinY, miMaxY;


  public CanvasScrollingPanel(ScrollableCanvas canvas)
  {
    mCanvas = canvas;
    miX = 0; miY = 0;
    // The bounds are read once here, so later changes to the canvas's min or max do not reach this
    // panel.
    miMinX = mCanvas.GetMinX(); miMaxX = mCanvas.GetMaxX();
    miMinY = mCanvas.GetMinY(); miMaxY = mCanvas.GetMaxY();

    // Lay out our canvas and scrollbars.
    GridBagLayout gb = new GridBagLayout();
    SmartGridBagConstraints c = new SmartGridBagConstraints();
    setLayout(gb);

    c.fill = GridBagConstraints.BOTH;

    // Vertical scrollbar.
    mVertScroll = new Scrollbar(Scrollbar.VERTICAL, 0, mCanvas.GetStepY(),
                                miMinY, miMaxY + 1);  // +1 needed -- I don't know why.
    c.Set(1, 0);
    gb.setConstraints(mVertScroll, c);
    add(mVertScroll);

    // Horizontal scrollbar.
    mHorzScroll = new Scrollbar(Scrollbar.HORIZONTAL, 0, mCanvas.GetStepX(), 
                                miMinX, miMaxX + 1);  // +1 needed -- I don't know why.
    c.Set(0, 1);
    gb.setConstraints(mHorzScroll, c);
    add(mHorzScroll);

    // Canvas itself.
    c.Set(0, 0);
    gb.setConstraints(mCanvas, c);
    add(mCanvas);
  }

//----------------------------------------------------------------------------
//-- Public methods ----------------------------------------------------------
//----------------------------------------------------------------------------

  public void SetPosition(int x, int y)
  {
    // Enforce min/max bounds.
    x = BoundX(x);
    // Both coordinates are clamped before the no-change test, so a move past an edge that ends
    // where the view already is does nothing.
    y = BoundY(y);

    // Do we need to do anything?
    if (x == miX && y == miY)
      return;

    // This is reached only when the clamped position really changes, so Update is never called for
    // a no-op move.
    miX = x;  miY = y;  // Remember.
    mHorzScroll.setValue(miX);  mVertScroll.setValue(miY);  // Move scrollbars.
    mCanvas.Update(miX, miY);  // Update our canvas.
  }

  public void MovePosition(int deltaX, int deltaY)
  {
    // The deltas are added to the current position and then clamped, so an overshooting move stops
    // at the edge.
    SetPosition(miX + deltaX, miY + deltaY);
  }

  public void SetPositionOfCenter(int x, int y)
  {
    // Backs off half the visible step: with step 10 and x 50 the left edge becomes 45, before
    // clamping.
    SetPosition(x - (mCanvas.GetStepX() >> 1), y - (mCanvas.GetStepY() >> 1));
  }

  /**
   * Returns true only if it had to recenter. A point already inside the visible step-by-step
   * window leaves the view alone.
   */
  public boolean ShowLocation(int x, int y)
  {
    // Do we need to do anything?
    if (x >= miX && x < miX + mCanvas.GetStepX()
      && y >= miY && y < miY + mCanvas.GetStepY())
      return false;
    
    SetPositionOfCenter(x, y);
    return true;
  }

//----------------------------------------------------------------------------
//-- Overrides ---------------------------------------------------------------
//----------------------------------------------------------------------------

  public synchronized boolean handleEvent(Event e)
  {
    if (e.target == mVertScroll)
    {
      // The clamp keeps a scrollbar value outside miMinY..miMaxY from reaching the canvas.
      int y = BoundY(((Scrollbar)e.target).getValue());
      if (y != miY)
      {
        miY = y;
        mVertScroll.setValue(miY);  // In case BoundY modified miY.
        mCanvas.Update(miX, miY);
      }
      // Scrollbar events are always consumed, even when the position did not change.
      return true;
    }
    else if (e.target == mHorzScroll)
    {
      int x = BoundX(((Scrollbar)e.target).getValue());
      if (x != miX)
      {
        miX = x;
        mHorzScroll.setValue(miX);  // In case BoundX modified miX.
        mCanvas.Update(miX, miY);
      }
      return true;
    }

    return false;
  }

//----------------------------------------------------------------------------
//-- Private methods ---------------------------------------------------------
//----------------------------------------------------------------------------

  // Assumes minX < maxX; the view's left edge stops where its last column shows maxX, as the
  // scrollbar's does.
  private int BoundX(int x)
  {
    if (x < miMinX) return miMinX;
    if (x > miMaxX + 1 - mCanvas.GetStepX()) return miMaxX + 1 - mCanvas.GetStepX();
    return x;
  }

  // Assumes minY < maxY; the view's top edge stops where its last row shows maxY.
  private int BoundY(int y)
  {
    if (y < miMinY) return miMinY;
    if (y > miMaxY + 1 - mCanvas.GetStepY()) return miMaxY + 1 - mCanvas.GetStepY();
    return y;
  }
}
