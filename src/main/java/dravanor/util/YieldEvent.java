package dravanor.util;

/*========================================================================

An event that sleeps, so the queue's thread gives other threads a turn

========================================================================*/
public class YieldEvent extends RealtimeEvent
{
    private int miSleepTime;


    /*========================================================================
    Constructor

    @param iSleepTime milliseconds to sleep
    ========================================================================*/
    public YieldEvent( long lTime, int iSleepTime )
    {
        super( lTime );

        miSleepTime = iSleepTime;
    }


    /*========================================================================
    Sleeps
    ========================================================================*/
    public void Execute( long lNow, RealtimeQueue Q )
    {
        try
        {
            Thread.sleep( miSleepTime );
        }
        catch( InterruptedException e )
        {
        }
    }
}
