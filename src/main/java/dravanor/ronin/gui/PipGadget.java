/*
 * Shows a row of pips, one image per step up to a maximum, choosing a positive or negative image
 * for each from the current value. Every change of value or maximum rebuilds the whole row.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.ImageGadget;

import java.awt.Image;

public class PipGadget
  extends Collage
{
  private int miMax;
  private int miValue;
  private boolean mbFill;

  private Image mPosPipImage;
  private Image mNegPipImage;

  public static final int SPACE = 2;

  public PipGadget(int iX, int iY, int iLayer, int iMax, int iValue,
    Image posPipImage, Image negPipImage)
  {
    this(iX, iY, iLayer, iMax, iValue, true, posPipImage, negPipImage);
  }

  public PipGadget(int iX, int iY, int iLayer, int iMax, int iValue,
    boolean bFill, Image posPipImage, Image negPipImage)
  {
    super(iX, iY, iLayer);
    miMax = iMax;
    mbFill = bFill;
    mPosPipImage = posPipImage;
    mNegPipImage = negPipImage;
    SetValue(iValue);
  }

  public void SetMax(int iMax, int iValue)
  {
    miMax = iMax;
    SetValue(iValue);
  }

  /**
   * Pips are numbered from 1. With fill on, max 5 and value 3 give + + + - -; with fill off, only
   * pip 3 is positive. A value of 0 gives all negative; a value above the max gives all positive
   * with fill and all negative without.
   */
  public void SetValue(int iValue)
  {
    miValue = iValue;

    mbDirty = true;
    RemoveAll();

    int iX = 0;
    // Spacing uses the positive image's width for every pip.
    int iAdvance = SPACE + mPosPipImage.getWidth(null);
    for (int i = 1; i <= miMax; ++i)
    {
      ImageGadget pip;
      if (i == miValue || mbFill && i < miValue)
      {
        pip = new ImageGadget(mPosPipImage, iX, 0, 0);
      }
      else
      {
        pip = new ImageGadget(mNegPipImage, iX, 0, 0);
      }

      AddGadget(pip);
      iX += iAdvance;
    }
  }
}
