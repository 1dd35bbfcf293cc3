package dravanor.util;

/**
 * True only when strictly later. Equal times give false.
 */
public class RealtimeEventIsLater implements BinaryPredicate
{

    /*========================================================================
    Evaluate
    
    @param Object1 first object
    @param Object2 second object
    
    @return true if Object1 is scheduled later than Object2 else false
    ========================================================================*/
    public boolean Evaluate( Object Object1, Object Object2 )
    {
        if( ((RealtimeEvent)Object1).mlTime > ((RealtimeEvent)Object2).mlTime )
        {
            return( true );
        }

        return( false );
    }
}
