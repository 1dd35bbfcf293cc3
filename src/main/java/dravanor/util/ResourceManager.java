package dravanor.util;

import dravanor.graphics.ImageRemapper;

import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

/*========================================================================

Loads and hands out images and sounds by name. Images load on an
ImageLoader run by this manager's thread, which runs while images are
queued and is started by the requests themselves if nobody starts it.

========================================================================*/
public abstract class ResourceManager implements Runnable
{
    protected Frame mFrame;

    // every ResourceRecord requested, by name
    private Hashtable mResources = new Hashtable();

    private ImageLoader mImageLoader = new ImageLoader( true );
    private boolean mbLoaderRunning;
    private boolean mbShutDown;

    private static ResourceManager smRM;
    private static PrintStream smPrintStream = System.out;

    // time between checks while waiting for an image
    private static final int WAIT_STEP = 10;


    /*========================================================================
    Constructor
    ========================================================================*/
    public ResourceManager( Frame Frame )
    {
        mFrame = Frame;
    }


    protected abstract Image CreateImage( String Name ) throws MalformedURLException;
    public abstract AudioClip CreateSound( String Name ) throws MalformedURLException;
    public abstract MediaTracker GetMediaTracker();
    public abstract void ShowURL( URL Url );


    /*========================================================================
    @return the last manager pushed
    ========================================================================*/
    public static ResourceManager GetRM()
    {
        return( smRM );
    }


    public static void PushRM( ResourceManager RM )
    {
        smRM = RM;
    }


    /*========================================================================
    @return the stream for trace output, System.out unless set
    ========================================================================*/
    public static PrintStream GetPrintStream()
    {
        return( smPrintStream );
    }


    public static void SetPrintStream( PrintStream Stream )
    {
        smPrintStream = Stream;
    }


    /*========================================================================
    @return the current time in milliseconds
    ========================================================================*/
    public static long GetTime()
    {
        return( System.currentTimeMillis() );
    }


    public static boolean IsJDK11Compatible()
    {
        return( BrowserSnoop.IsJDK11Compatible() );
    }


    public Frame GetFrame()
    {
        return( mFrame );
    }


    public void SetFrame( Frame Frame )
    {
        mFrame = Frame;
    }


    /*========================================================================
    Queues the images of a set for loading; sounds are created when asked for
    ========================================================================*/
    public void LoadResources( ResourceSet Set )
    {
        Enumeration E = Set.GetEnumeration();

        synchronized( mImageLoader )
        {
            while( E.hasMoreElements() )
            {
                ResourceRecord Record = (ResourceRecord)E.nextElement();

                // a name already known keeps its record
                if( mResources.get( Record.mName ) == null )
                {
                    mResources.put( Record.mName, Record );

                    if( Record.mbImage )
                    {
                        mImageLoader.AddImage( Record );
                    }
                }
            }
        }

        StartLoader();
    }


    public Image GetImage( String Name ) throws MalformedURLException
    {
        return( GetImage( Name, true ) );
    }


    /*========================================================================
    Gets an image, queueing it if it was never requested

    @param Name the image's name
    @param bWait true to wait until it has loaded or failed

    @return the image, possibly still loading if bWait is false
    ========================================================================*/
    public Image GetImage( String Name, boolean bWait ) throws MalformedURLException
    {
        // The loader reuses this image, so a caller that does not wait can observe it.
        ResourceRecord Record = GetRecord( Name, true );

        StartLoader();

        // The loader moves failed images to the loaded list too, so this ends either way, or on
        // ShutDown.
        while( bWait && !mbShutDown && !mImageLoader.GetLoadedImageList().Contains( Record ) )
        {
            try
            {
                Thread.sleep( WAIT_STEP );
            }
            catch( InterruptedException e )
            {
            }
        }

        return( (Image)Record.mResource );
    }


    /*========================================================================
    Gets an image with its colours mapped (a null mapping copies it)

    @param iFlags ImageRemapper flags

    @return the new image, or null if the image did not load
    ========================================================================*/
    public Image GetRemappedImage( String Name, IntegerMapping Mapping, int iFlags ) throws MalformedURLException
    {
        return( ImageRemapper.Remap( GetImage( Name, true ), Mapping, mFrame, iFlags ) );
    }


    public Image GetRemappedImage( String Name, IntegerMapping Mapping ) throws MalformedURLException
    {
        return( GetRemappedImage( Name, Mapping, 0 ) );
    }


    /*========================================================================
    @return the sound, created on first use, or null if there is none
    ========================================================================*/
    public AudioClip GetSound( String Name ) throws MalformedURLException
    {
        return( (AudioClip)GetRecord( Name, false ).mResource );
    }


    /*========================================================================
    Gets a resource's record, created and, for an image, queued on first
    request; its image or sound is created if it has none yet. Under the
    loader's lock, so the loader never creates the same image at the same time.
    ========================================================================*/
    private ResourceRecord GetRecord( String Name, boolean bImage ) throws MalformedURLException
    {
        synchronized( mImageLoader )
        {
            ResourceRecord Record = (ResourceRecord)mResources.get( Name );

            if( Record == null )
            {
                Record = new ResourceRecord( Name, bImage );
                mResources.put( Name, Record );

                if( bImage )
                {
                    mImageLoader.AddImage( Record );
                }
            }

            if( Record.mResource == null )
            {
                Record.mResource = bImage ? (Object)CreateImage( Name ) : CreateSound( Name );
            }

            return( Record );
        }
    }


    /*========================================================================
    Runs the image loader until nothing is queued, unless a thread already
    runs it
    ========================================================================*/
    public void run()
    {
        synchronized( this )
        {
            if( mbLoaderRunning )
            {
                return;
            }

            mbLoaderRunning = true;
        }

        while( true )
        {
            // returns once nothing is queued or loading
            mImageLoader.run();

            // Checked under StartLoader's lock, so an image queued meanwhile either keeps this
            // thread going or finds the loader stopped and starts a new one.
            synchronized( this )
            {
                if( mbShutDown || mImageLoader.mRequestedImageList.IsEmpty() )
                {
                    mbLoaderRunning = false;
                    return;
                }
            }
        }
    }


    /*========================================================================
    Starts a thread for the image loader if none runs it
    ========================================================================*/
    private synchronized void StartLoader()
    {
        if( !mbLoaderRunning )
        {
            new Thread( this ).start();
        }
    }


    /*========================================================================
    Stops the image loader
    ========================================================================*/
    public void ShutDown()
    {
        mbShutDown = true;
        mImageLoader.ShutDown();
    }
}
