/*
 * Progress dialog: a text label, a red bar with a white border the same size as the label, and a
 * percentage label, stacked downward inside the client's marble border and umber wallpaper.
 * SetPercent moves the bar and rewrites the text.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.GuiCanvas;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.StatusBar;

import java.awt.Color;

public class StatusDialogBox extends Collage
{
  private StatusBar mStatusBar;
  private LabelGadget mPercent;

  private final static int GAP = 10;
  private final static Color BAR_COLOR = Color.red;
  private final static Color BAR_BORDER_COLOR = Color.white;

  public StatusDialogBox(String sText, ClientGadget clientgadget)
  {
    super(0, 0, 0);

    BorderScheme scheme = clientgadget.GetMarbleBorderScheme();

    int iX = scheme.GetLeftInset() + GAP;
    int iY = scheme.GetTopInset() + GAP;

    LabelGadget label = new LabelGadget(sText, RoninFont.GetNormal(), iX, iY, 1);
    int iWidth = label.GetRect().width;
    int iHeight = label.GetRect().height;
    // Each row starts GAP below the previous one: with a top inset of 8 and a 14 pixel label, the
    // label is at y 18, the bar at 42 and the percent text at 66.
    int iBarY = iY + iHeight + GAP;
    mStatusBar = new StatusBar(iX, iBarY, iWidth, iHeight, 1, BAR_COLOR,
      BAR_BORDER_COLOR, 0, 100, 0);
    mPercent = new LabelGadget("0%", RoninFont.GetNormal(), iX, iBarY + iHeight + GAP, 1);

    AddGadget(label);
    AddGadget(mStatusBar);
    AddGadget(mPercent);

    SetSize(GetRect().width + scheme.GetRightInset() + GAP,
      GetRect().height + scheme.GetBottomInset() + GAP);
    AddBorderAndWallpaper(scheme, clientgadget.GetUmberScheme(), 0);
  }

  public void SetPercent(int iPercent)
  {
    mStatusBar.SetValue(iPercent);
    mPercent.SetText(iPercent + "%");
    mbDirty = true;
    GuiCanvas canvas = GetGuiCanvas();
    if (canvas != null)
    {
      canvas.Update();
    }
  }
}
