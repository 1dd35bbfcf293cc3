/*
 * Supplies the lighter umber wallpaper by loading its centre tile and its north, west and
 * north-west edge images.
 */
package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

public class LightUmberWallpaperScheme extends WallpaperScheme
{
	public LightUmberWallpaperScheme()
	{
		try
		{
			ResourceManager rm = ResourceManager.GetRM();

			mCenter = rm.GetImage("UI/Wallpaper/umberhi.gif", true);
			mN = rm.GetImage("UI/Wallpaper/umberhiN.gif", true);
			mW = rm.GetImage("UI/Wallpaper/umberhiW.gif", true);
			mNW = rm.GetImage("UI/Wallpaper/umberhiNW.gif", true);
		}
		catch (MalformedURLException e)
		{
			// A bad path is reported here rather than thrown out of the constructor; any image
			// after the failing one is left unset.
			ExceptionManager.HandleException(e);
		}
	}

}
