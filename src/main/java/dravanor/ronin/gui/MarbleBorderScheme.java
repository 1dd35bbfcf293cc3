/*
 * Builds a border scheme whose edge, corner and T-piece images are all loaded from the UI
 * wallpaper resources when it is constructed.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

public class MarbleBorderScheme
	extends BorderScheme
{
	
	public MarbleBorderScheme()
	{
		try
		{
			ResourceManager rm = ResourceManager.GetRM();
			
			// North and south share one image, as do east and west, so opposite edges look the
			// same.
			mN = mS = rm.GetImage("UI/Wallpaper/borderN.gif", true);
			mE = mW = rm.GetImage("UI/Wallpaper/borderE.gif", true);

			mNE = rm.GetImage("UI/Wallpaper/borderNE.gif", true);
			mNW = rm.GetImage("UI/Wallpaper/borderNW.gif", true);
			mSE = rm.GetImage("UI/Wallpaper/borderSE.gif", true);
			mSW = rm.GetImage("UI/Wallpaper/borderSW.gif", true);
			
			mTN = rm.GetImage("UI/Wallpaper/borderTN.gif", true);
			mTS = rm.GetImage("UI/Wallpaper/borderTS.gif", true);
			mTE = rm.GetImage("UI/Wallpaper/borderTE.gif", true);
			mTW = rm.GetImage("UI/Wallpaper/borderTW.gif", true);
		}
		catch (MalformedURLException e)
		{
			// A malformed image URL is reported rather than thrown, so construction still
			// finishes, with every image after the failing one left unassigned.
			ExceptionManager.HandleException(e);
		}
	}
}
