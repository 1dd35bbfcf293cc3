/*
 * Fills the inherited center, N, W and NW images of a wallpaper scheme with the dark umber set. A
 * MalformedURLException is passed to ExceptionManager, and any images after the failing one stay
 * unset.
 */
package dravanor.ronin.gui;

import dravanor.gawk.WallpaperScheme;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;

public class DarkUmberWallpaperScheme 
extends WallpaperScheme
{
    public DarkUmberWallpaperScheme()
    {
        try
        {
            ResourceManager resourceManager = ResourceManager.GetRM();

            mCenter = resourceManager.GetImage("UI/Wallpaper/umberlo.gif", true);
            mN = resourceManager.GetImage("UI/Wallpaper/umberloN.gif", true);
            mW = resourceManager.GetImage("UI/Wallpaper/umberloW.gif", true);
            mNW = resourceManager.GetImage("UI/Wallpaper/umberloNW.gif", true);
        
            }
        
        catch(MalformedURLException e)
        {
            ExceptionManager.HandleException(e);
            }
        }
    }
