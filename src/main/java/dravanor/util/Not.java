package dravanor.util;

/*========================================================================

This class returns the opposite value of the BinaryPredicate passed to it

========================================================================*/
public class Not implements BinaryPredicate
{
    BinaryPredicate mBP;

    /*========================================================================
    Constructor

    @param BP the BinaryPredicate to reverse
    ========================================================================*/
    public Not( BinaryPredicate BP )
    {
        mBP = BP;
    }


    /*========================================================================
    Evaluate
    
    @param Object1 first object
    @param Object2 second object
    
    @return the negation of the wrapped predicate's result
    ========================================================================*/
    public boolean Evaluate( Object Object1, Object Object2 )
    {
        // Negates the result for the same argument order. Not(IntegerLessThan) on 3 and 3 gives
        // true, so it acts as greater-or-equal.
        if( mBP.Evaluate( Object1, Object2 ) )
        {
            return( false );
        }

        return( true );
    }
}
