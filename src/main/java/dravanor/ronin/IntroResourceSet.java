/*
 * Lists the border and background wallpaper images and one font image to load. ClientApp queues
 * this set first, before the UI, map, card and battle sets.
 */
package dravanor.ronin;

import dravanor.util.ResourceSet;

public class IntroResourceSet
	extends ResourceSet
{
	public IntroResourceSet()
	{
		// Construct the imageset
		AddImage( "ui/wallpaper/bordern.gif" );
		AddImage( "ui/wallpaper/bordere.gif" );
		AddImage( "ui/wallpaper/borderne.gif" );
		AddImage( "ui/wallpaper/bordernw.gif" );
		AddImage( "ui/wallpaper/borderse.gif" );
		AddImage( "ui/wallpaper/bordersw.gif" );
		AddImage( "ui/wallpaper/bordertn.gif" );
		AddImage( "ui/wallpaper/borderts.gif" );
		AddImage( "ui/wallpaper/borderte.gif" );
		AddImage( "ui/wallpaper/bordertw.gif" );
		AddImage( "ui/wallpaper/umberbg.gif" );
		AddImage( "ui/wallpaper/umberbgn.gif" );
		AddImage( "ui/wallpaper/umberbgw.gif" );
		AddImage( "ui/wallpaper/umberbgnw.gif" );
		AddImage( "ui/roninfontincised.gif" );
	}
}
