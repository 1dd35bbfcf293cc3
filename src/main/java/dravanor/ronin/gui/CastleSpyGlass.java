/*
 * Lays a CastleRadar over the spy glass view. The canvas is forwarded to the radar, and both Paint
 * and Update repaint the radar after the spy glass so that it stays on top.
 */
package dravanor.ronin.gui;

import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiCanvas;
import dravanor.gawk.SpyGlass;

import java.awt.Graphics;
import java.awt.Rectangle;

public class CastleSpyGlass extends SpyGlass
{
    private CastleRadar mRadar;
    
    public CastleSpyGlass(int iX, int iY, int iWidth, int iHeight, int iLayer, Gadget g, int iOffsetX, int iOffsetY, CastleRadar cr)
    {
        super(iX, iY, iWidth, iHeight, iLayer, g, iOffsetX, iOffsetY);
        mRadar = cr;
        // The radar is placed at the origin of this gadget's drawing area.
        mRadar.SetPosition(0, 0);
    }
    
    public void SetGuiCanvas(GuiCanvas gc)
    {
        super.SetGuiCanvas(gc);
        // The radar needs the canvas to build its off-screen buffer.
        mRadar.SetGuiCanvas(gc);
    }

    public void Paint(Graphics g, Rectangle clip, DirtyRectList drlChanged)
    {
        super.Paint(g, clip, drlChanged);
        mRadar.Paint(g, clip, drlChanged);
    }

    public void Update(Graphics g, Rectangle clip, DirtyRectList drlChanged)
    {
        super.Update(g, clip, drlChanged);
        // Paint, not Update, is called here, so the radar is copied over the whole clip each time.
        mRadar.Paint(g, clip, drlChanged);
    }
}
