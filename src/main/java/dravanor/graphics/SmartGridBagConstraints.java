/*
 * GridBagConstraints that start at cell (0,0) spanning one cell with equal weights; each longer
 * Set overload chains to the shorter one.
 */
package dravanor.graphics;

import java.awt.GridBagConstraints;

public class SmartGridBagConstraints extends GridBagConstraints
{
  public SmartGridBagConstraints()
  {
    gridx = 0; gridy = 0;
    gridwidth = 1; gridheight = 1;
    weightx = 100; weighty = 100;
  }

  /**
   * Leaves span and weights untouched, so values from earlier calls carry over.
   */
  public void Set(int x, int y)
  {
    gridx = x; gridy = y;
  }

  public void Set(int x, int y, int width, int height)
  {
    Set(x, y);
    gridwidth = width; gridheight = height;
  }

  public void Set(int x, int y, int width, int height, int wx, int wy)
  {
    Set(x, y, width, height);
    weightx = wx; weighty = wy;
  }
}
