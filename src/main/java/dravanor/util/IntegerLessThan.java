package dravanor.util;

/*========================================================================

This class compares two integers

========================================================================*/
public class IntegerLessThan implements BinaryPredicate
{

    /*========================================================================
    Evaluate
    
    @param Object1 first object
    @param Object2 second object
    
    @return true if Object1 is less than Object2 else false
    ========================================================================*/
    public boolean Evaluate( Object Object1, Object Object2 )
    {
        // Both arguments must be Integer. Any other type throws ClassCastException, and null
        // throws NullPointerException.
        if( ((Integer)Object1).intValue() < ((Integer)Object2).intValue() )
        {
            return( true );
        }
        
        return( false );
    }
}
