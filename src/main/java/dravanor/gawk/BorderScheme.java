/*
 * Adds four protected images to a WallpaperScheme, and each getter returns its image unchanged.
 * This class never assigns the images itself.
 */
package dravanor.gawk;

import java.awt.Image;

public class BorderScheme extends WallpaperScheme
{
	protected Image mTN;
	protected Image mTS;
	protected Image mTE;
	protected Image mTW;

	public Image GetTN() { return mTN; }
	public Image GetTS() { return mTS; }
	public Image GetTE() { return mTE; }
	public Image GetTW() { return mTW; }

}
