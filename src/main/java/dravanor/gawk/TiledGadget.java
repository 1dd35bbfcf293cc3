package dravanor.gawk;

import dravanor.graphics.TileMap;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <p>A Tiled Gadget is a way to create a Gadget out of a tiled image.</p>
 *
 */
public class TiledGadget extends GenericGadget {
    TileMap mTileMap;
    
    /**
     * <p>Creates a new tiled gadget based off the supplied TileMap.</p>
     *
     * @param     iLeft     the left coordinate of the gadget
     * @param     iTop      the top coordinate of the gadget
     * @param     iPriority the priority of the gadget
     * @param     TileMap   the TileMap to use for the gadget
     */
    public TiledGadget(int iLeft, int iTop, int iPriority, TileMap TileMap) {
        // Size is tile count times tile size. For example, 10 tiles of 16 px give 160 px.
        super(iLeft, iTop, TileMap.GetWidth()*TileMap.GetTileWidth(),
	          TileMap.GetHeight()*TileMap.GetTileHeight(), iPriority);
	    mTileMap = TileMap;
    }

    /**
     * <p>Redraws the tile map.</p>
     *
     * @param g         a Graphics context for this gadget
     * @param Clip      the currently viewable area of the graphics context
     * @param DirtyRect the place to which to add parts of the graphics context
     *                  that need to be repainted
     */
    public void Paint(Graphics g, Rectangle Clip, DirtyRectList DirtyRect) {
        Graphics Offscreen;
        int iWidth, iHeight, iXOffset, iYOffset, iXStart, iYStart;
        int iX, iY, iXEnd, iYEnd;
     
        // Draws in clip-relative coordinates through a clip-sized context, disposed at the end.
        Offscreen = g.create(0, 0, Clip.width, Clip.height);
        iWidth = mTileMap.GetTileWidth();
        iHeight = mTileMap.GetTileHeight();
        // For example, Clip.x = 37 with 16 px tiles starts at tile column 2, drawn at -5. The
        // loops recompute these offsets.
        iXOffset = -(Clip.x%iWidth);
        iYOffset = -(Clip.y%iHeight);
        iXStart = Clip.x/iWidth;
        iYStart = Clip.y/iHeight;
        // Index of the last tile column touching the clip's right edge. For example, (37 + 20 - 1)
        // / 16 = 3.
        iXEnd = (Clip.x + Clip.width - 1)/iWidth;
        iYEnd = (Clip.y + Clip.height - 1)/iHeight;
        for (iY = iYStart, iYOffset = -(Clip.y%iHeight); iY <= iYEnd;
	         iY++, iYOffset += iHeight) {
	        for (iX = iXStart, iXOffset = -(Clip.x%iWidth); iX <= iXEnd;
	             iX++, iXOffset += iWidth) {
	            Offscreen.drawImage(mTileMap.GetTile(iX, iY).GetImage(), iXOffset, iYOffset, null);
	        }
        }
        AddToDirtyRectList(DirtyRect, Clip);
        Offscreen.dispose();
    }
}
