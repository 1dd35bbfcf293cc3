package dravanor.util;

/*========================================================================

An event scheduled on a RealtimeQueue

========================================================================*/
public abstract class RealtimeEvent
{
    /**
     * The time at which the event is due, on the ResourceManager.GetTime clock. The queue runs it
     * once mlTime is at or before now.
     */
    public long mlTime;


    /*========================================================================
    Constructor
    ========================================================================*/
    public RealtimeEvent( long lTime )
    {
        mlTime = lTime;
    }


    /*========================================================================
    Executes the event
    
    @param lNow the time that the event is to be executed
    ========================================================================*/
    abstract public void Execute( long lNow, RealtimeQueue Q );
}
