/*
 * Keeps an off-screen minimap of a castle at two pixels per tile, copied from a horizontal palette
 * strip in which tile index i occupies columns 2i and 2i+1. The buffer is built on the first Paint
 * after a GuiCanvas is available. Set and SetBlue then draw into it, and Paint copies the
 * requested clip to the screen. Where the scaling drawImage overload is missing at run time, a
 * static flag switches all instances to a fallback that uses a clipped Graphics.
 */
package dravanor.ronin.gui;

import dravanor.gawk.DirtyRectList;
import dravanor.gawk.GenericGadget;
import dravanor.graphics.TileMap;
import dravanor.ronin.castle.Castle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class CastleRadar extends GenericGadget
{
    private Image mPalette;
    private Image mBuffer;
    private Graphics mG;
    
    private Castle mCastle;

    private static final int TILE_SIZE = 2;
    private static final int LOG_TILE_SIZE = 1;
    
    private static final Color BLUE = Color.blue;

    public CastleRadar(int iX, int iY, int iWidth, int iHeight, int iLayer, Image imgPalette, Castle c)
    {
        // Width and height are given in tiles and doubled into pixels, so a 64 by 64 map gives a
        // 128 by 128 gadget.
        super(iX, iY, iWidth<<LOG_TILE_SIZE, iHeight<<LOG_TILE_SIZE, iLayer);
        mPalette = imgPalette;
        mCastle = c;
    }
    
    private void CreateBuffer()
    {
        // The buffer is built only once, and only when a canvas exists to create the image from,
        // so painting waits until one is set.
        if ((mBuffer == null)&&(GetGuiCanvas() != null))
        {
            mBuffer = GetGuiCanvas().createImage(GetRect().width, GetRect().height);
            mG = mBuffer.getGraphics();
            mG.setColor(BLUE);
            
            TileMap tm = mCastle.mTileMap;
            for (int y = 0; y < tm.GetHeight(); ++y)
            {
                for (int x = 0; x < tm.GetWidth(); ++x)
                {
                    Set(x, y, tm.GetTileIndex(x, y));
                }
            }
        }
    }
    
    /**
     * Fills a tile's 2x2 block in blue; like Set, it draws into the buffer, so it is usable only
     * after CreateBuffer has made mG.
     */
    public void SetBlue(int x, int y)
    {
        mG.fillRect(x<<LOG_TILE_SIZE, y<<LOG_TILE_SIZE, TILE_SIZE, TILE_SIZE);
    }
    
    private static boolean smbUseJDK10 = false;
    
    public void Set(int x, int y, int iTileIndex)
    {
        if (!smbUseJDK10)
        {
            try
            {
                x <<= LOG_TILE_SIZE;
                y <<= LOG_TILE_SIZE;
                // For tile index 5, the source is palette columns 10 and 11, drawn to the tile's
                // doubled position.
                iTileIndex <<= LOG_TILE_SIZE;
                
                mG.drawImage(mPalette, x, y, x+TILE_SIZE, y+TILE_SIZE, iTileIndex, 0, iTileIndex+TILE_SIZE, TILE_SIZE, null);
                return;
            }
            catch (NoSuchMethodError nsme)
            {
                smbUseJDK10 = true;
                // The fallback shifts again below, so the shifts above are undone.
                x >>= LOG_TILE_SIZE;
                y >>= LOG_TILE_SIZE;
                iTileIndex >>= LOG_TILE_SIZE;
            }
        }
        
        // Fallback: a 2x2 clipped Graphics at the tile, with the palette drawn shifted left so
        // that only the wanted block shows.
        Graphics g = mG.create(x<<LOG_TILE_SIZE, y<<LOG_TILE_SIZE, TILE_SIZE, TILE_SIZE);
        g.drawImage(mPalette, -(iTileIndex<<LOG_TILE_SIZE), 0, null);
        g.dispose();
    }
    
    public void Paint(Graphics g, Rectangle clip, DirtyRectList drlChanged)
    {
        CreateBuffer();
        
        Rectangle rect = GetRect();
        
        // A clip that covers the whole gadget is copied in one draw without source coordinates.
        if ((clip.x == 0)&&
            (clip.y == 0)&&
            (clip.width == rect.width)&&
            (clip.height == rect.height))
        {
            g.drawImage(mBuffer, 0, 0, null);
            AddToDirtyRectList(drlChanged, clip);
            return;
        }
        
        if (!smbUseJDK10)
        {
            try
            {
                // Copies the clip's region of the buffer to the origin of g, which stands for the
                // clip's top-left corner.
                g.drawImage(mBuffer,
                            0,
                            0,
                            clip.width,
                            clip.height,
                            clip.x,
                            clip.y,
                            clip.x+clip.width,
                            clip.y+clip.height,
                            null);
                AddToDirtyRectList(drlChanged, clip);
                return;
            }
            catch (NoSuchMethodError nsme)
            {
                smbUseJDK10 = true;
            }
        }

        // The fallback draws the whole buffer, offset by the clip's corner, into a Graphics cut to
        // the clip size.
        g = g.create(0, 0, clip.width, clip.height);
        g.drawImage(mBuffer, -clip.x, -clip.y, null);
        g.dispose();
        
        AddToDirtyRectList(drlChanged, clip);
    }
}
