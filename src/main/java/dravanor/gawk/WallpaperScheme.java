/*
 * Holds the nine images for a framed wallpaper, any of which may be null, and reports each side's
 * inset from its edge image.
 */
package dravanor.gawk;

import java.awt.Image;

/**
 * <p>This is a holder class for the images used in wallpapering.</p>
 *
 */
public class WallpaperScheme {
    /**
     * The fields are protected and only getters are shown, so they are set from a subclass or from
     * this package.
     */
    protected Image mCenter;
    protected Image mN;
    protected Image mS;
    protected Image mE;
    protected Image mW;
    protected Image mNE;
    protected Image mNW;
    protected Image mSE;
    protected Image mSW;

    public Image GetCenter() {
        return mCenter;
    }

    public Image GetN() {
        return mN;
    }

    public Image GetS() {
        return mS;
    }

    public Image GetE() {
        return mE;
    }

    public Image GetW() {
        return mW;
    }

    public Image GetNE() {
        return mNE;
    }

    public Image GetNW() {
        return mNW;
    }

    public Image GetSE() {
        return mSE;
    }

    public Image GetSW() {
        return mSW;
    }

    /**
     * The top and bottom insets are the height of the N or S image, and the side insets are the
     * width of the W or E image; a missing image gives 0.
     */
    public int GetTopInset() {
        return mN == null ? 0 : mN.getHeight(null);
    }

    public int GetBottomInset() {
        return mS == null ? 0 : mS.getHeight(null);
    }

    public int GetLeftInset() {
        return mW == null ? 0 : mW.getWidth(null);
    }

    public int GetRightInset() {
        return mE == null ? 0 : mE.getWidth(null);
    }

}
