/*
 * Draws text from one image strip that holds the glyphs for ' ' through '~' side by side. The
 * constructor turns per-glyph pixel widths into start offsets. GetWidth and DrawChar both map a
 * character to its slice of the strip through those offsets. DrawChar picks a drawing method on
 * its first call and keeps it for later calls.
 */
package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Image;

/**
 * <p>A Variable Width Font holds an image of the GuiFont and some data on
 * how to split up the image.</p>
 *
 */
public class VariableWidthFont extends GuiFont {
    protected short[] mData;
    private boolean mbUseJDK10;
    private boolean mbUseJDK11;
    private int miHeight;
    private Image mImage;
    private int miGap;

    private static final char FIRST = ' ';
    private static final char SPACE = ' ';
    private static final char ZERO = '0';
    private static final char NINE = '9';
    private static final char CAPA = 'A';
    private static final char CAPZ = 'Z';
    private static final char SMALLA = 'a';
    private static final char SMALLZ = 'z';
    private static final char TILDA = '~';
    private static final char LAST = '~';

    /**
     * <p>Creates a new font based off the Image and data supplied.</p>
     */
    public VariableWidthFont(Image Image, byte[] Data, int Gap) {
        mImage = Image;
        miHeight = mImage.getHeight(null);
        miGap = Gap;
        // Running sums with mData[0] left at 0, so glyph i spans mData[i] to mData[i+1]; widths
        // {3, 5, ...} give {0, 3, 8, ...}, so '!' starts at 3 and is 5 wide. Data needs 95
        // entries, one per character, for '~' to stay in range.
        mData = new short[Data.length + 1];
        for (int i = 0; i < Data.length; i++) {
            mData[i + 1] = (short)(mData[i] + Data[i]);
        }
    }

    public int GetWidth(char c) {
        if (c < FIRST || c > LAST) {
            c = SPACE;
        }
        // Out-of-range characters measure as a space; the gap is added after each glyph and the
        // result is at least 1.
        return Math.max(1, mData[c - SPACE + 1] - mData[c - SPACE] + miGap);
    }

    public int GetHeight() {
        return miHeight;
    }

    public void DrawChar(char Char, Graphics g, int iX, int iY) {
        int iWidth;
  
        if (Char < FIRST || Char > LAST) {
            Char = SPACE;
        }
        iWidth = mData[Char - SPACE + 1] - mData[Char - SPACE];
        
        if (mbUseJDK11) {
            int iOffset = mData[Char - SPACE];
            g.
                drawImage(mImage, iX, iY, iX + iWidth, iY + miHeight,
                          iOffset, 0, iOffset + iWidth, miHeight, null);
        } else if (mbUseJDK10) {
            Graphics ClipG;
            ClipG = g.create();
            ClipG.clipRect(iX, iY, iWidth, miHeight);
            ClipG.drawImage(mImage, iX - mData[Char - SPACE], iY, null);
            ClipG.dispose();
        } else {
            // On the first call, try the drawImage overload that copies a source rectangle; on
            // NoSuchMethodError, switch for good to clipping a copy of the context and drawing the
            // whole strip shifted left by the glyph's offset.
            try {
                int iOffset = mData[Char - SPACE];
                g.
                    drawImage(mImage, iX, iY, iX + iWidth, iY + miHeight,
                              iOffset, 0, iOffset + iWidth, miHeight, null);
                mbUseJDK11 = true;
            } catch (NoSuchMethodError e) {
                System.out.println("JDK 1.1 support not complete.  Using old methods for font drawing.");
                mbUseJDK10 = true;
                
                Graphics ClipG;
                ClipG = g.create();
                ClipG.clipRect(iX, iY, iWidth, miHeight);
                ClipG.drawImage(mImage, iX - mData[Char - SPACE], iY, null);
                ClipG.dispose();
            }
        }
    }
}
