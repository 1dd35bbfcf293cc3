package dravanor.util;

/*========================================================================

An event that executes a wrapped event and requeues itself

========================================================================*/
public class PeriodicEvent extends RealtimeEvent
{
    int miTimeBetween;
    RealtimeEvent mEvent;


    /*========================================================================
    Constructor
    ========================================================================*/
    public PeriodicEvent( long lTime, int TimeBetween, RealtimeEvent Event )
    {
        super( lTime );

        miTimeBetween = TimeBetween;
        mEvent = Event;
    }


    /*========================================================================
    Executes the wrapped event and requeues itself at lNow + TimeBetween
    (or at the current time if TimeBetween is not positive)

    @param lNow current time
    @param Q the queue
    ========================================================================*/
    public void Execute( long lNow, RealtimeQueue Q )
    {
        // execute the event
        mEvent.Execute( lNow, Q );

        // The next run is measured from lNow, the time given to this run. With lNow 1000 and
        // TimeBetween 50, it is due at 1050.
        if( miTimeBetween > 0)
        {
            // reset the time
            mlTime = lNow + miTimeBetween;
        }
        else
        {
            // A non-positive interval makes the event due again at once, so it runs on every pass
            // of the queue.
            mlTime = ResourceManager.GetTime();
        }

        // requeue ourselves
        Q.Push( this );
    }
}
