/*
 * Paints gadget trees into off-screen images and reads pixels back to check repainting, event
 * masks, image flipping, roll-over state and canvas painting under a clip. The helpers build
 * two-colour test images and a font whose characters all have the same size and draw nothing, so
 * layout stays predictable without real glyphs.
 */
package dravanor.gawk;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

// Gadgets painted into an image as the game's canvas paints them (run under xvfb-run).
public class GawkRulesTest
{
    /**
     * The right half gets w - w/2 columns, so for an odd width it takes the extra column. For w =
     * 20, columns 0 to 9 get left and columns 10 to 19 get right.
     */
    static BufferedImage Image( int w, int h, Color left, Color right )
    {
        BufferedImage img = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB );
        Graphics g = img.getGraphics();
        g.setColor( left );
        g.fillRect( 0, 0, w / 2, h );
        g.setColor( right );
        g.fillRect( w / 2, 0, w - w / 2, h );
        return img;
    }

    static GuiFont Font()
    {
        // Every character is 6 wide and 10 high, and DrawChar does nothing.
        return new GuiFont()
        {
            public int GetWidth( char c ) { return 6; }
            public int GetHeight() { return 10; }
            public void DrawChar( char c, Graphics g, int x, int y ) {}
        };
    }

    @Test public void EmptiedCollageIsRepaintedOverItsOldChildren()
    {
        // as the map's card collage inside a sprite bag with a backdrop
        SpriteBag bag = new SpriteBag( new RectGadget( 0, 0, 40, 40, 0, Color.black ), 0, 0, 40, 40, 0 );
        Collage card = new Collage( 0, 0, 40, 40, 1, true );
        card.AddGadget( new RectGadget( 0, 0, 40, 40, 0, Color.red ) );
        bag.AddGadget( card );
        BufferedImage img = new BufferedImage( 40, 40, BufferedImage.TYPE_INT_RGB );
        Rectangle all = new Rectangle( 0, 0, 40, 40 );
        // A first full paint puts the card's red over the black backdrop, so the later check can
        // tell a stale pixel from a repainted one.
        bag.Paint( img.getGraphics(), all, null );
        assertEquals( Color.red.getRGB(), img.getRGB( 20, 20 ) );
        card.RemoveAll();
        // After RemoveAll, Update must paint the backdrop over the area the children covered, so
        // pixel 20,20 turns black instead of staying red.
        bag.Update( img.getGraphics(), all, null );
        assertEquals( Color.black.getRGB(), img.getRGB( 20, 20 ) );
    }

    @Test public void KeyMaskHearsKeysAndActionKeysButNotTextEvents()
    {
        Collage root = new Collage( 0, 0, 200, 20, 0, true );
        TextInputGadget input = new TextInputGadget( 0, 0, 200, 0, Font(), Color.white, true );
        root.AddGadget( input );
        GuiCanvas canvas = new GuiCanvas( root, true, -1 );
        final Vector heard = new Vector();
        input.AddListener( new GuiEventListener()
        {
            public void HearEvent( Gadget g, GuiEvent e ) { heard.addElement( Integer.valueOf( e.miType ) ); }
        }, GuiEvent.MASK_KEY );
        canvas.handleEvent( new Event( canvas, 0, Event.KEY_PRESS, 0, 0, 27, 0 ) ); // Escape cancels the text
        canvas.handleEvent( new Event( canvas, 0, Event.KEY_ACTION_RELEASE, 0, 0, Event.F1, 0 ) );
        // Of the two events, only the F1 release may reach a MASK_KEY listener, and the Escape
        // press must not.
        assertEquals( 1, heard.size() );
        assertEquals( Integer.valueOf( GuiEvent.ACTION_KEY_RELEASE ), heard.elementAt( 0 ) );
    }

    @Test public void FlippedImageIsFlippedWhenPaintedWhole()
    {
        Collage c = new Collage( 0, 0, 0 );
        c.AddGadget( new ImageGadget( Image( 20, 10, Color.red, Color.blue ), 0, 0, 0, ImageGadget.FLAG_FLIP_HORZ ) );
        BufferedImage img = new BufferedImage( 20, 10, BufferedImage.TYPE_INT_RGB );
        c.Paint( img.getGraphics(), new Rectangle( 0, 0, 20, 10 ), null );
        // The image is red on columns 0 to 9 and blue on columns 10 to 19. Flipped horizontally, x
        // = 2 reads blue and x = 17 reads red.
        assertEquals( Color.blue.getRGB(), img.getRGB( 2, 5 ) );
        assertEquals( Color.red.getRGB(), img.getRGB( 17, 5 ) );
    }

    @Test public void ActiveRollOverWithoutActiveImageShowsItsDefault()
    {
        // as the map's castle tiles: a default and an attack image only
        RollOverGadget g = new RollOverGadget( Image( 8, 8, Color.red, Color.red ), Image( 8, 8, Color.blue, Color.blue ), 0, 0, 4 );
        // The gadget has no active image, so activating it must keep the default gadget in the
        // paint list rather than leave nothing to draw.
        g.SetActive( true );
        assertTrue( g.mBackToFrontGadgetList.Contains( g.GetDefaultGadget() ) );
    }

    @Test public void SingleBufferedCanvasRepaintsAnUncoveredPartInPlace()
    {
        Collage root = new Collage( 0, 0, 60, 60, 0, true );
        root.AddGadget( new RectGadget( 20, 20, 10, 10, 0, Color.red ) );
        GuiCanvas canvas = new GuiCanvas( root, false, -1 );
        BufferedImage img = new BufferedImage( 60, 60, BufferedImage.TYPE_INT_RGB );
        Graphics g = img.getGraphics();
        // The clip covers 15 to 34 on each axis, which holds both the red square at 20 to 29 and
        // part of the bare root around it.
        g.clipRect( 15, 15, 20, 20 ); // the part a closing window uncovers
        canvas.paint( g );
        assertEquals( Color.red.getRGB(), img.getRGB( 25, 25 ) );
        // Pixel 17,17 lies inside the clip but outside the square, so it must show the root's
        // black.
        assertEquals( Color.black.getRGB(), img.getRGB( 17, 17 ) );
    }
}
