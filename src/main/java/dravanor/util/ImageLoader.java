package dravanor.util;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;

/*========================================================================

ImageLoader is the thread used by the ResourceManger to asynchronously load
 images

========================================================================*/
public class ImageLoader implements Runnable
{
    // the requested images list
    protected LinkedList mRequestedImageList;

    // the loaded images list
    protected LinkedList mLoadedImageList;

    // the images currently loading
    protected ResourceRecord[] mLoadingImages;
    /**
     * True whenever run() is not inside its loop. ShutDown spins on this flag, so it must be set
     * again on every exit path of run().
     */
    private volatile boolean mbDone;
    private volatile boolean mbQuit;
    private boolean mbPause;
    private boolean mbQuitWhenEmpty;

    /**
     * Each image is registered under its slot index as the MediaTracker ID, so checkID(i) and
     * isErrorID(i) always refer to the image in slot i.
     */
    private MediaTracker mMT;

    // the number of images currently loading
    private int miLoadingImageCount;

    /**
     * Number of images that can load at once. It is also the range of tracker IDs in use, 0 to 7.
     */
    protected static final int SLOTS = 8;

    // maximum amount of time alloted for loading an image
    private static final int MAX_LOAD_TIME = 60000;

    // maximum number of tries to load before "locking" the image
    private static final int MAX_TRIES = 3;


    /*========================================================================
    Constructor
    ========================================================================*/
    public ImageLoader( boolean bQuitWhenEmpty )
    {
        // set the quit-when-empty member var
        mbQuitWhenEmpty = bQuitWhenEmpty;

        // create the array of images currently loading
        mLoadingImages = new ResourceRecord[SLOTS];

        // create the loaded images list
        mLoadedImageList = new LinkedList();

        // create the requested images list
        mRequestedImageList = new LinkedList();

        // Starts true so that ShutDown on a loader whose thread never ran returns at once.
        mbDone = true;
    }


    /*========================================================================
    Returns the list of loaded images
    ========================================================================*/
    public LinkedList GetLoadedImageList()
    {
        return( mLoadedImageList );
    }


    /*========================================================================
    Adds an image to the requested images list
    ========================================================================*/
    public synchronized void AddImage( ResourceRecord Record )
    {
        // add the image to the requested images list
        mRequestedImageList.Add( Record );
    }


    /*========================================================================
    Main loader loop
    ========================================================================*/
    public void run()
    {
        // Cleared before the loop so ShutDown waits for this thread to finish.
        mbDone = false;
        // get the media tracker from the resource manager
        mMT = ResourceManager.GetRM().GetMediaTracker();

        // loop forever or untill told to quit
        while( !mbQuit )
        {
            // loop through the slots
            for( int i = 0 ; i < SLOTS ; i++ )
            {
                // check the slot
                CheckSlot( i );
                Thread.yield();
            }

            // Exits only when quit-when-empty was requested and nothing is loading or waiting.
            // While paused with requests still queued, the loop keeps running.
            if( mbQuitWhenEmpty
                &&  miLoadingImageCount == 0
                &&  mRequestedImageList.IsEmpty() )
            {
                break;
            }
        }

        // Releases a caller blocked in ShutDown.
        mbDone = true;
    }


    /*========================================================================
    Checks to see if an image is loading in the specified slot
    or if a new image needs loaded / reloaded

    @param i slot to check
    ========================================================================*/
    private synchronized void CheckSlot( int i )
    {
        // check to see if an image is loading in the slot
        if( mLoadingImages[i] != null )
        {
            // check to see if the image has loaded OK
            if( mMT.checkID( i, true ) )
            {
                // add the image to the loaded images list
                mLoadedImageList.Add( mLoadingImages[i] );
                mMT.removeImage( (Image)mLoadingImages[i].mResource, i );
                // Frees the slot so the refill step further down can start a new image in the same
                // call.
                mLoadingImages[i] = null;
                miLoadingImageCount--;
            }
            
            else
            {
            	// check to see if the image has loaded incorrectly
            	// or if we ran out of time ...
	            if(        mMT.isErrorID( i )
	                ||  ResourceManager.GetTime() - mLoadingImages[i].mlLoadingStartTime > MAX_LOAD_TIME )
	            {
	                // increment the try count
	                mLoadingImages[i].miTries += 1;
	                mMT.removeImage( (Image)mLoadingImages[i].mResource, i );
	            
	                // if it has failed MAX_TRIES, lock it
	                if( mLoadingImages[i].miTries == MAX_TRIES )
	                {
	                    // trace
	                    ResourceManager.GetPrintStream().println( "RM: slot " + i + " error loading " + mLoadingImages[i].mName );
	                
	                    // lock the image
		                mLoadedImageList.Add( mLoadingImages[i] );
	                    // After MAX_TRIES failures the record still goes to the loaded list, so
	                    // its mResource may be unusable. Tries run 1 and 2 reload; the third
	                    // failure ends here.
	                    mLoadingImages[i] = null;
	                    miLoadingImageCount--;
	                }
	            
	                // else reload it
	                else
	                {
	                    // A retry creates a fresh image, registers it under the same slot ID and
	                    // restarts the timer.
	                    try
	                    {
	                        // create the image
	                        mLoadingImages[i].mResource = ResourceManager.GetRM().CreateImage( mLoadingImages[i].mName );
	                        mMT.addImage( (Image)mLoadingImages[i].mResource, i );
	                        mLoadingImages[i].mlLoadingStartTime = ResourceManager.GetTime();
	                    }
	                    catch( MalformedURLException e )
	                    {
	                        ResourceManager.GetPrintStream().println( "RM: slot " + i + " URL error loading " + mLoadingImages[i].mName );
	                
	                        // The count is dropped here because this record was counted when it
	                        // first started loading.
	                        mLoadingImages[i] = null;
	                        miLoadingImageCount--;
	                
	                        // handle the exception
	                        ExceptionManager.HandleException( e );
	                    }
	                }
	            }
            }
        }
	                    
	    // Runs after the check above, so a slot freed in this call is refilled at once. Pause only
	    // stops new starts; images already loading keep going.
	    if(        mLoadingImages[i] == null
	        &&  !mbPause
	        &&  !mRequestedImageList.IsEmpty() )
		{
	        try
	        {
	            // pull an image off the list of requested images
	            mLoadingImages[i] = (ResourceRecord)mRequestedImageList.Pop();

	            // create the image
	            if( mLoadingImages[i].mResource == null )
	            {
	                // A record that already has an image reuses it instead of creating a new one.
	                mLoadingImages[i].mResource = ResourceManager.GetRM().CreateImage( mLoadingImages[i].mName );
	            }
	            
	            mMT.addImage( (Image)mLoadingImages[i].mResource,i );
	            // Same clock as the MAX_LOAD_TIME check above.
	            mLoadingImages[i].mlLoadingStartTime = ResourceManager.GetTime();

	            // Counted only once the image is registered. If the URL fails, the catch below
	            // never counted it, so it does not decrement.
	            miLoadingImageCount += 1;

	            // trace
        	    ResourceManager.GetPrintStream().println( "RM: slot " + i + " started loading " + mLoadingImages[i].mName );
	        }
	        catch( MalformedURLException e )
        	{
	            ResourceManager.GetPrintStream().println( "RM: slot " + i + " URL error loading " + mLoadingImages[i].mName );

	            // handle the exception
	            ExceptionManager.HandleException( e );

	            mLoadingImages[i] = null;
	        }
		}
    }


    /*========================================================================
    Stops the thread
    ========================================================================*/
    public void ShutDown()
    {
        // Blocks the caller until run() has left its loop. A second call returns at once.
        if( mbQuit == false )
        {
            mbQuit = true;
            while( mbDone == false )
            {
                Thread.yield();
            }
        }
    }


    /*========================================================================
    Pauses the loading of requested images
    ========================================================================*/
    public synchronized void Pause()
    {
        // Affects only the start of new loads. It does not abort slots that are already loading.
        mbPause = true;
    }


    /*========================================================================
    Unpauses
    ========================================================================*/
    public synchronized void Unpause()
    {
        mbPause = false;
    }
}
