/*
 * A ResourceManager for use outside an applet that reads images from mLocation plus the resource
 * name, either as a URL or as a file path depending on mbUseURL. It provides no sounds, and
 * ShowURL does nothing.
 */
package dravanor.util;

import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

public class GenericResourceManager extends ResourceManager
{

    public GenericResourceManager(String location, boolean bUseURL, Frame frame)
    {
        super(frame);
        mLocation = location;
        mbUseURL = bUseURL;
    }

    protected Image CreateImage(String name)
        throws MalformedURLException
    {
        Image image;
        if(mbUseURL)
        {
            // The name is appended with no separator, so mLocation must end with one; "images/"
            // and "hero.gif" give "images/hero.gif". A malformed result throws
            // MalformedURLException to the caller.
            URL url = new URL(mLocation + name);
            image = Toolkit.getDefaultToolkit().getImage(url);
        } else
        {
            image = Toolkit.getDefaultToolkit().getImage(mLocation + name);
        }
        return image;
    }

    public AudioClip CreateSound(String name)
        throws MalformedURLException
    {
        return null;
    }

    public MediaTracker GetMediaTracker()
    {
        return new MediaTracker(mFrame);
    }

    public URL GetResourceBase()
    {
        try
        {
            return new URL(mLocation);
        }
        catch(MalformedURLException e)
        {
            // Unlike CreateImage, this reports a malformed location here and returns null.
            ExceptionManager.HandleException(e);
            return null;
        }
    }

    public void ShowURL(URL url)
    {
    }

    private String mLocation;
    private boolean mbUseURL;
}
