/*
 * Loads the blue center, north, west and north-west wallpaper images into the scheme's inherited
 * fields. A malformed resource URL is passed to ExceptionManager, and the images after the failing
 * one stay unset.
 */
package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

public class BlueWallpaperScheme extends WallpaperScheme
{
    public BlueWallpaperScheme()
    {
        try
        {
            ResourceManager rm = ResourceManager.GetRM();
            
            mCenter = rm.GetImage("UI/Wallpaper/bluebg.gif", true);
            mN = rm.GetImage("UI/Wallpaper/bluebgN.gif", true);
            mW = rm.GetImage("UI/Wallpaper/bluebgW.gif", true);
            mNW = rm.GetImage("UI/Wallpaper/bluebgNW.gif", true);
        }
        catch (MalformedURLException mue)
        {
            ExceptionManager.HandleException(mue);
        }
    }
}
