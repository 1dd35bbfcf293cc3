/*
 * Static factory for text buttons: a label centred over a three-slice image made of a left cap, a
 * tiled middle and a right cap. The button comes in a normal and a highlighted version, both
 * wrapped in a RollOverGadget. The six slice images are shared by every button and loaded on the
 * first Create call.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.Wallpaper;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class RoninButton
{
  final static int BORDER = 20;

  private static Image smLeft;
  private static Image smMiddle;
  private static Image smRight;
  private static Image smLeftHigh;
  private static Image smMiddleHigh;
  private static Image smRightHigh;

  private static void InitImages()
  {
    // Only smLeft is tested, so the set loads once. If its load throws, smLeft stays null and the
    // next call tries again.
    if (smLeft == null)
    {
      ResourceManager rm = ResourceManager.GetRM();
      try
      {
        smLeft = rm.GetImage("UI/BlueButtonW.gif", true);
        smMiddle = rm.GetImage("UI/BlueButton.gif", true);
        smRight = rm.GetImage("UI/BlueButtonE.gif", true);
        smLeftHigh = rm.GetImage("UI/BlueButtonHiW.gif", true);
        smMiddleHigh = rm.GetImage("UI/BlueButtonHi.gif", true);
        smRightHigh = rm.GetImage("UI/BlueButtonHiE.gif", true);
      }
      catch (MalformedURLException e)
      {
        ExceptionManager.HandleException(e);
      }
    }
  }

  public static RollOverGadget Create(int iX, int iY, int iLayer, String sText)
  {
    return Create(iX, iY, iLayer, sText, RoninFont.GetNormal());
  }

  public static RollOverGadget Create(int iX, int iY, int iLayer, String sText,
    GuiFont font)
  {
    InitImages();
    int iHeight = smLeft.getHeight(null);

    int iImageWidth = smLeft.getWidth(null) + smRight.getWidth(null);

    Collage normal = new Collage(0, 0, 0);
    Gadget label = new LabelGadget(sText, font, 0, 0, 1);
    // Width is the larger of the two caps together and the label plus BORDER on each side. Caps of
    // 12 and 12 with a 50 wide label give 90; the label then sits at x 20 and the middle strip
    // fills 66 pixels from x 12.
    int iWidth = Math.max(iImageWidth, label.GetRect().width + 2 * BORDER);
    int iLabelX = iWidth - label.GetRect().width >> 1;
    int iLabelY = iHeight - label.GetRect().height >> 1;
    label.SetPosition(iLabelX, iLabelY);
    normal.AddGadget(label);

    normal.AddGadget(new ImageGadget(smLeft, 0, 0, 0));
    normal.AddGadget(new ImageGadget(smRight, iWidth - smRight.getWidth(null), 0, 0));
    // The middle strip is added only when the label makes the button wider than the two caps.
    if (iWidth > iImageWidth)
    {
      normal.AddGadget(
        new Wallpaper(smMiddle, smLeft.getWidth(null), 0, iWidth - iImageWidth, iHeight, 0));
    }

    Collage pressed = new Collage(0, 0, 0);
    pressed.AddGadget(new LabelGadget(sText, font, iLabelX, iLabelY, 1));
    pressed.AddGadget(new ImageGadget(smLeftHigh, 0, 0, 0));
    pressed.AddGadget(new ImageGadget(smRightHigh, iWidth - smRight.getWidth(null), 0, 0));
    if (iWidth > iImageWidth)
    {
      pressed.AddGadget(
        new Wallpaper(smMiddleHigh, smLeft.getWidth(null), 0, iWidth - iImageWidth, iHeight, 0));
    }

    // The highlighted collage goes in the second argument and null in the third.
    return new RollOverGadget(normal, pressed, null, iX, iY, iLayer);
  }
}
