package dravanor.gawk;

import dravanor.graphics.FancyGraphics;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * <p>A Wallpaper Gadget is a generic gadget designed to take an image and draw
 * it over and over and over again until the desired coordinate area has been
 * filled.</p>
 *
 */
public class Wallpaper extends GenericGadget {
    private Image mImage;
    private int miWidth;
    private int miHeight;
    private FancyGraphics mFG;

    public Wallpaper(Image Image, int iLeft, int iTop, int iWidth, int iHeight,
                     int iPriority) {
        super(iLeft, iTop, iWidth, iHeight, iPriority);
        mImage = Image;
        // Sizes are read once. The image must already be loaded with a positive size, since Paint
        // takes Clip.x % miWidth.
        miWidth = mImage.getWidth(null);
        miHeight = mImage.getHeight(null);
        mFG = new FancyGraphics(null);
    }

    public void Paint(Graphics g, Rectangle Clip, DirtyRectList DirtyRect) {
        Graphics Offscreen;
        int iXStart, iYStart, iWidth, iHeight;
        Offscreen = g.create(0, 0, Clip.width, Clip.height);
        mFG.SetGraphics(Offscreen);
        // Tile phase. For example, Clip.x = 50 with a 32 px image starts the tiling at -18 and
        // widens the area by 18.
        iXStart = Clip.x % miWidth;
        iYStart = Clip.y % miHeight;
        iWidth = Clip.width + iXStart;
        iHeight = Clip.height + iYStart;
        mFG.TileImage(mImage, -iXStart, -iYStart, iWidth, iHeight);
        AddToDirtyRectList(DirtyRect, Clip);
        Offscreen.dispose();
    }

    /**
     * The image never changes, so the wallpaper is repainted only through Paint.
     */
    public boolean NeedsUpdate() {
        return false;
    }

}
