/*
 * Draws a castle's tile map clipped to the requested area and hides tiles the player has not seen.
 * Paint redraws every tile in the clip. Update runs each cycle, since NeedsUpdate is true, and
 * redraws only tiles whose known-area flag changed or that are active terrain, unless
 * SetDirty(true) asked for a full pass. Each drawn tile has its changed flag cleared in the
 * player's KnownAreaMap.
 */
package dravanor.ronin.gui;

import dravanor.gawk.DirtyRectList;
import dravanor.gawk.GenericGadget;
import dravanor.ronin.KnownAreaMap;
import dravanor.ronin.PlayerBattleState;
import dravanor.ronin.castle.Castle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class CastleGadget extends GenericGadget
{
    private Castle mCastle;
    private PlayerBattleState mPlayerBattleState;
    private boolean mbDirty;
    
    private static final Color BLUE = new Color(160,180,255);
    
    public CastleGadget(int iX, int iY, int iLayer, Castle c, PlayerBattleState pbs)
    {
        // The size in pixels is the map's tile count times the tile size in each direction.
        super(iX, iY, c.mTileMap.GetWidth()*c.mTileMap.GetTileWidth(), c.mTileMap.GetHeight()*c.mTileMap.GetTileHeight(), iLayer);
        
        mCastle = c;
        mPlayerBattleState = pbs;
    }
    
    public void SetDirty(boolean b)
    {
        mbDirty = b;
    }
        
    public void Paint(Graphics g, Rectangle clip, DirtyRectList drlChanged)
    {
        Refresh(g, clip, drlChanged, true);
    }
    
    public void Update(Graphics g, Rectangle clip, DirtyRectList drlChanged)
    {
        if (mbDirty) Refresh(g, clip, drlChanged, true);
        else Refresh(g, clip, drlChanged, false);
    }
    
    private void Refresh(Graphics g, Rectangle clip, DirtyRectList drlChanged, boolean bForceUpdate)
    {
        // Drawing goes to a copy limited to the clip size, with its origin at the clip's top-left
        // corner; the copy is disposed at the end.
        g = g.create(0, 0, clip.width, clip.height);
        
        int iTW = mCastle.mTileMap.GetTileWidth();
        int iTH = mCastle.mTileMap.GetTileHeight();
        
        // compute pixel coords of top left corner
        int iX = -(clip.x%iTW);
        // Example: with 32-pixel tiles, clip.x at 70 and a width of 100, drawing starts at pixel
        // -6 and covers tiles 2 to 5, since (70+100-1)/32 is 5.
        int iY = -(clip.y%iTH);
        
        // compute indices of tiles to draw
        int iXi = clip.x/iTW;
        int iYi = clip.y/iTH;
        int iXf = (clip.x+clip.width-1)/iTW;
        int iYf = (clip.y+clip.height-1)/iTH;
        
        int iCurrentX;
        int iCurrentY = iY;

        KnownAreaMap kam = mPlayerBattleState.GetKnownAreaMap();
        // When the player can see everything, every tile uses its normal image.
        boolean bCheat = mPlayerBattleState.CanSeeAll();
        
        for (int y = iYi; y <= iYf; y++)
        {
            iCurrentX = iX;
            
            for (int x = iXi; x <= iXf; x++)
            {
                if (bForceUpdate ||
                    kam.HasChanged(x, y) ||
                    mCastle.IsActiveTerrain(x, y))
                {
                    if (!bCheat)
                    {
                        // Tiles that are out of view but already known use the blue image; tiles
                        // never seen get a solid blue fill.
                        if (!kam.IsVisible(x, y))
                        {
                            if (kam.IsKnown(x, y))
                            {
                                g.drawImage(mCastle.GetBlueImage(x, y), iCurrentX, iCurrentY, null);
                            }
                            else
                            {
                                g.setColor(BLUE);
                                g.fillRect(iCurrentX, iCurrentY, iTW, iTH);
                            }
                        }
                        else
                        {
                            g.drawImage(mCastle.GetImage(x, y), iCurrentX, iCurrentY, null);
                        }
                    }
                    else g.drawImage(mCastle.GetImage(x, y), iCurrentX, iCurrentY, null);

                    // Clearing the flag here stops a non-forced Update from redrawing this tile
                    // until the map flags it again.
                    kam.ClearChanged(x, y);
                    // Partial updates report each redrawn tile, converted back to gadget
                    // coordinates; a forced pass reports the whole clip once, below.
                    if (!bForceUpdate) drlChanged.AddRect(clip.x+iCurrentX, clip.y+iCurrentY, iTW, iTH);
                }
                
                iCurrentX += iTW;
            }

            iCurrentY += iTH;
        }

        if (bForceUpdate) AddToDirtyRectList(drlChanged, clip);

        g.dispose();
        
        // Any Refresh uses up a pending full redraw.
        mbDirty = false;
    }
    
    public boolean NeedsUpdate()
    {
        return true;
    }
}
