package dravanor.util;

/*========================================================================

Thrown when an object is used before it has been initialized

========================================================================*/
public class UninitializedException extends Exception
{
    public UninitializedException( String Message )
    {
        super( Message );
    }
}
