package dravanor.graphics;

import java.awt.Dimension;
import java.awt.Image;

/* Container class for images that represent pip-like objects.  
 * For example, coins in a slot machine.  
 * This class also determines and stores the dimensions of each image passed.  
 */

public class PipInfo
{
  /**
   * The three arrays are parallel: image i is worth mPipVals[i] pips.
   */
  public Image[] mPipImgs;
  public Dimension[] mPipDims;
  public int[] mPipVals;

  public static final int PIP_SPACING = 2;
  
  public PipInfo(Image[] imgs, int[] vals)
  {
    // Same length?
    if (imgs.length != vals.length)
      throw new IllegalArgumentException("imgs and vals unequal lengths");

    mPipImgs = imgs;
    mPipVals = vals;
    
    // Fill in the dimensions array.
    mPipDims = new Dimension[mPipImgs.length];
    for (int i = 0; i < mPipImgs.length; i++)
    {
      // A null image is reported and leaves mPipDims[i] null.
      if (mPipImgs[i] == null)
      {
        System.err.println("Image " + i + " is null.");
        continue;
      }
      mPipDims[i] = new Dimension(mPipImgs[i].getWidth(null), 
                                  mPipImgs[i].getHeight(null));
      // -1 means the size was not yet known, so images should be loaded before this constructor
      // runs.
      if (mPipDims[i].width == -1 || mPipDims[i].height == -1)
        System.err.println("Image " + i + " has width or height of -1.");
    }
  }
}
