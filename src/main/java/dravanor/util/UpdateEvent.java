/*
 * Calls a handler's Update when its RealtimeEvent comes due. The base event holds only the time,
 * and Execute hands control straight to the handler, so any repeating or rescheduling is left to
 * the handler.
 */
package dravanor.util;

/*========================================================================

A one-shot event that calls an UpdateHandler's Update

========================================================================*/
public class UpdateEvent extends RealtimeEvent
{
    private UpdateHandler mHandler;


    /*========================================================================
    Constructor
    ========================================================================*/
    public UpdateEvent( long lTime, UpdateHandler Handler )
    {
        super( lTime );

        mHandler = Handler;
    }


    /*========================================================================
    Calls Update
    ========================================================================*/
    public void Execute( long lNow, RealtimeQueue Q )
    {
        // Neither lNow nor Q is used here, so the handler cannot tell when the event actually ran
        // and the event never requeues itself.
        mHandler.Update();
    }
}
