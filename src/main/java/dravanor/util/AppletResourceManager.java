/*
 * Loads images and audio clips for an applet from a resource base URL, always under its "Res/"
 * subpath, and exposes the applet's media tracker, resource base and document display through the
 * ResourceManager API. The constructor finds the applet's enclosing Frame and passes it to the
 * base class before storing the applet and base. When a load throws SecurityException, the
 * file-read privilege is requested and the same call is made once more; a second failure
 * propagates to the caller.
 */
package dravanor.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

public class AppletResourceManager extends ResourceManager
{

    public AppletResourceManager(Applet applet, URL resourceBase)
    {
        super(FindFrame(applet));
        mApplet = applet;
        mResourceBase = resourceBase;
    }

    protected Image CreateImage(String name)
        throws MalformedURLException
    {
        Image image;
        try
        {
            // The name "a.gif" resolves to Res/a.gif relative to mResourceBase; getImage returns
            // without waiting for the image data, so a missing file is not reported here.
            image = mApplet.getImage(mResourceBase, "Res/" + name);
        }
        catch(SecurityException e)
        {
            // Retry once file read access has been granted
            PrivilegeManager.enablePrivilege("UniversalFileRead");
            image = mApplet.getImage(mResourceBase, "Res/" + name);
        }
        return image;
    }

    public AudioClip CreateSound(String name)
        throws MalformedURLException
    {
        AudioClip sound;
        try
        {
            sound = mApplet.getAudioClip(mResourceBase, "Res/" + name);
        }
        catch(SecurityException e)
        {
            // Retry once file read access has been granted
            PrivilegeManager.enablePrivilege("UniversalFileRead");
            sound = mApplet.getAudioClip(mResourceBase, "Res/" + name);
        }
        return sound;
    }

    public MediaTracker GetMediaTracker()
    {
        // A new tracker is made on each call, and images added to one tracker are not seen by
        // another.
        return new MediaTracker(mApplet);
    }

    // Walks up the component hierarchy to the enclosing Frame, or null if none
    private static Frame FindFrame(Applet applet)
    {
        Component component = applet;
        do
        {
            if(component == null || (component instanceof Frame))
                break;
            component = component.getParent();
        } while(true);
        // This yields null when the applet sits inside no Frame, and that null is what reaches the
        // superclass constructor.
        return (Frame)component;
    }

    public URL GetResourceBase()
    {
        return mResourceBase;
    }

    public void ShowURL(URL url)
    {
        mApplet.getAppletContext().showDocument(url);
    }

    private Applet mApplet;
    URL mResourceBase;
}
