/*
 * Fills the inherited wallpaper image fields with the center image and its north, west and
 * northwest edge images, all loaded through the shared resource manager.
 */
package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

/**
 * Wallpaper for the Umber scheme.
 */
public class UmberWallpaperScheme extends WallpaperScheme
{
	public UmberWallpaperScheme ()
	{
		super ();

		// A malformed URL goes to the exception handler, and any image after the failing one is
		// left unassigned here.
		try
		{
			ResourceManager rm = ResourceManager.GetRM ();

			mCenter = rm.GetImage ("UI/Wallpaper/umberbg.gif", true);
			mN = rm.GetImage ("UI/Wallpaper/umberbgN.gif", true);
			mW = rm.GetImage ("UI/Wallpaper/umberbgW.gif", true);
			mNW = rm.GetImage ("UI/Wallpaper/umberbgNW.gif", true);
		}
		catch (MalformedURLException e)
		{
			ExceptionManager.HandleException (e);
		}
	}
}
