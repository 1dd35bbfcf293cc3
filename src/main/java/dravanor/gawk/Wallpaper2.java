/*
 * Builds a framed background from a WallpaperScheme: corner images sit at the four corners, edge
 * images are tiled along the sides between them, and the center image is tiled over what is left.
 * Edge thickness comes from the sizes of the N, S, W and E images, with 0 where an image is
 * missing.
 */
package dravanor.gawk;

public class Wallpaper2 extends Collage {
    public Wallpaper2(int iLeft, int iTop, int iWidth, int iHeight, int iPriority,
                      WallpaperScheme Scheme) {
        super(iLeft, iTop, iWidth, iHeight, iPriority, true);
        int iTopEdge = Scheme.GetN() != null ? Scheme.GetN().getHeight(null) : 0;
        int iBottomEdge = Scheme.GetS() != null ? Scheme.GetS().getHeight(null) : 0;
        int iLeftEdge = Scheme.GetW() != null ? Scheme.GetW().getWidth(null) : 0;
        int iRightEdge = Scheme.GetE() != null ? Scheme.GetE().getWidth(null) : 0;
        // Corner positions use the edge thicknesses, not the corner images' own sizes; with width
        // 200 and a 16-pixel-wide E image, NE goes at x 184.
        if (Scheme.GetNW() != null) {
            AddGadget(new ImageGadget(Scheme.GetNW(), 0, 0, 0));
        }
        if (Scheme.GetNE() != null) {
            AddGadget(new ImageGadget(Scheme.GetNE(), iWidth - iRightEdge, 0, 0));
        }
        if (Scheme.GetSW() != null) {
            AddGadget(new ImageGadget(Scheme.GetSW(), 0, iHeight - iBottomEdge, 0));
        }
        if (Scheme.GetSE() != null) {
            AddGadget(new ImageGadget(Scheme.GetSE(), iWidth - iRightEdge, iHeight - iBottomEdge, 0));
        }
        if (Scheme.GetN() != null) {
            AddGadget(new Wallpaper(Scheme.GetN(), iLeftEdge, 0, iWidth - iLeftEdge - iRightEdge, iTopEdge, 0));
        }
        if (Scheme.GetS() != null) {
            AddGadget(new Wallpaper(Scheme.GetS(), iLeftEdge, iHeight - iBottomEdge, iWidth - iLeftEdge - iRightEdge, iBottomEdge, 0));
        }
        if (Scheme.GetW() != null) {
            AddGadget(new Wallpaper(Scheme.GetW(), 0, iTopEdge, iLeftEdge, iHeight - iTopEdge - iBottomEdge, 0));
        }
        if (Scheme.GetE() != null) {
            AddGadget(new Wallpaper(Scheme.GetE(), iWidth - iRightEdge, iTopEdge, iRightEdge, iHeight - iTopEdge - iBottomEdge, 0));
        }
        // With no edge images, the center covers the whole area.
        if (Scheme.GetCenter() != null) {
            AddGadget(new Wallpaper(Scheme.GetCenter(), iLeftEdge, iTopEdge, iWidth - iLeftEdge - iRightEdge, iHeight - iTopEdge - iBottomEdge, 0));
        }
    }

}
