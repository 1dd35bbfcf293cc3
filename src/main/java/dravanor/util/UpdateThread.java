package dravanor.util;

/*========================================================================

A thread that calls an UpdateHandler's Update every so many milliseconds.
It is not a daemon, so it keeps a windowless server alive after main
returns.

========================================================================*/
public class UpdateThread extends Thread
{
    private UpdateHandler mHandler;
    private int miTimeBetweenUpdates;


    /*========================================================================
    Constructor

    @param Handler the handler to update
    @param iTimeBetweenUpdates milliseconds between updates
    ========================================================================*/
    public UpdateThread( UpdateHandler Handler, int iTimeBetweenUpdates )
    {
        mHandler = Handler;
        miTimeBetweenUpdates = iTimeBetweenUpdates;
    }


    /*========================================================================
    Updates, then sleeps, until stopped
    ========================================================================*/
    public void run()
    {
        while( true )
        {
            mHandler.Update();

            try
            {
                sleep( miTimeBetweenUpdates );
            }
            catch( InterruptedException e )
            {
            }
        }
    }
}
