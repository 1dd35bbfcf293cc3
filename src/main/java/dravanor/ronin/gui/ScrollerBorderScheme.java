/*
 * Border scheme whose eight inherited images, four edges and four corners, are loaded from the
 * Scroller image files.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

public class ScrollerBorderScheme extends BorderScheme
{
  public ScrollerBorderScheme()
  {
    try
    {
      ResourceManager rm = ResourceManager.GetRM();
      mN = rm.GetImage("UI/Wallpaper/ScrollerN.gif", true);
      mS = rm.GetImage("UI/Wallpaper/ScrollerS.gif", true);
      mE = rm.GetImage("UI/Wallpaper/ScrollerE.gif", true);
      mW = rm.GetImage("UI/Wallpaper/ScrollerW.gif", true);
      mNE = rm.GetImage("UI/Wallpaper/ScrollerNE.gif", true);
      mNW = rm.GetImage("UI/Wallpaper/ScrollerNW.gif", true);
      mSE = rm.GetImage("UI/Wallpaper/ScrollerSE.gif", true);
      mSW = rm.GetImage("UI/Wallpaper/ScrollerSW.gif", true);
    }
    catch (MalformedURLException e)
    {
      // A failed load is only reported, so the failing image and any after it keep whatever the
      // superclass left in those fields.
      ExceptionManager.HandleException(e);
    }
  }
}
