/*
 * Builds tile-map canvases, scrolling panels and dialogs as the game does, and checks the scroll
 * position, the release of Graphics objects, and painting when images fail to load. Map gives a w
 * by h TileMap over a set with a single blank 8 by 8 tile.
 */
package dravanor.graphics;

import static org.junit.Assert.*;

import dravanor.util.GenericResourceManager;
import dravanor.util.ResourceManager;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import javax.swing.DebugGraphics;

import org.junit.Test;

// AWT components built as the dialogs and panels build them (run under xvfb-run).
public class GraphicsRulesTest
{
    static TileMap Map( int w, int h )
    {
        TileSet set = new TileSet( 8, 8 );
        set.AddTile( new SimpleTile( new BufferedImage( 8, 8, BufferedImage.TYPE_INT_RGB ) ) );
        return new TileMap( w, h, set );
    }

    @Test public void ScrolledToTheEndThePanelKnowsWhatItShows()
    {
        TileMapCanvas canvas = new TileMapCanvas( 10, 10, Map( 50, 50 ) );
        CanvasScrollingPanel panel = new CanvasScrollingPanel( canvas );
        // With a 50-wide map and a 10-wide view, asking for 49 clamps the view origin to 50 - 10 =
        // 40. That range covers 45, so ShowLocation reports no move.
        panel.SetPosition( 49, 49 );
        assertEquals( 40, canvas.GetX() );
        assertFalse( panel.ShowLocation( 45, 45 ) ); // shown, so no recentring
    }

    @Test public void PaintTileGivesBackItsGraphics()
    {
        final boolean[] disposed = new boolean[1];
        final BufferedImage screen = new BufferedImage( 80, 80, BufferedImage.TYPE_INT_RGB );
        // getGraphics returns a wrapper that records dispose, so the test can see whether
        // PaintTile releases the Graphics it takes.
        TileMapCanvas canvas = new TileMapCanvas( 10, 10, Map( 10, 10 ) )
        {
            public Graphics getGraphics()
            {
                return new DebugGraphics( screen.getGraphics() ) { public void dispose() { disposed[0] = true; super.dispose(); } };
            }
        };
        canvas.PaintTile( 3, 4 );
        assertTrue( disposed[0] );
    }

    @Test public void LabelPaintsOverAPanelWhosePaperDidNotLoad()
    {
        ResourceManager.PushRM( new GenericResourceManager( "nosuchscheme:", true, null ) ); // every image fails
        Frame parent = new Frame();
        OkDialog dialog = new OkDialog( parent, "Please enter your name.", true, null );
        try
        {
            // The dialog panel's first component is the label. Painting it must complete even
            // though the panel's paper image failed.
            FancyLabel label = (FancyLabel)dialog.mPanel.getComponent( 0 );
            BufferedImage img = new BufferedImage( 200, 30, BufferedImage.TYPE_INT_RGB );
            label.paint( img.getGraphics() );
        }
        finally
        {
            // Disposing the dialog and its frame in finally releases their native windows even
            // when painting throws.
            dialog.dispose();
            parent.dispose();
        }
    }
}
