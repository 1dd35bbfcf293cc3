/*
 * Writes a 7 by 5 GIF into a temporary folder, points a GenericResourceManager at that folder, and
 * checks that an image queued through a ResourceSet loads at its real size. It also checks that
 * asking for a missing image returns without blocking: the plain lookup gives an image whose width
 * is still unknown, and the remapped lookup gives null. The 20-second timeout turns a hang into a
 * failure.
 */
package dravanor.util;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Needs a display (run under xvfb-run): the manager's MediaTracker needs a Frame.
public class ResourceManagerTest
{
    @Rule public TemporaryFolder mTmp = new TemporaryFolder();

    @Test( timeout = 20000 ) public void LoadsQueuedImagesAndDoesNotBlockOnMissingOnes() throws Exception
    {
        File dir = mTmp.getRoot();
        ImageIO.write( new BufferedImage( 7, 5, BufferedImage.TYPE_INT_RGB ), "gif", new File( dir, "a.gif" ) );
        Frame frame = new Frame();
        // The trailing separator lets image names be appended directly to the folder path.
        ResourceManager rm = new GenericResourceManager( dir.getPath() + File.separator, false, frame );
        ResourceManager.PushRM( rm );
        try
        {
            ResourceSet set = new ResourceSet();
            set.AddImage( "a.gif" );
            rm.LoadResources( set );
            Image img = rm.GetImage( "a.gif", true );
            assertEquals( 7, img.getWidth( null ) );
            assertEquals( 5, img.getHeight( null ) );
            Thread.sleep( 100 ); // the loader has stopped; the next request starts it again
            assertNotNull( rm.GetImage( "missing.gif", false ) );
            // java.awt.Image reports a negative width while the width is not known, which is the
            // case for an image that never loaded.
            assertTrue( rm.GetImage( "missing.gif" ).getWidth( null ) < 0 );
            assertEquals( 7, rm.GetRemappedImage( "a.gif", null ).getWidth( null ) );
            assertNull( rm.GetRemappedImage( "missing.gif", null ) );
        }
        finally
        {
            rm.ShutDown();
            frame.dispose();
        }
    }
}
