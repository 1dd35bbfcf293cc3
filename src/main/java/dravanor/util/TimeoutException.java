package dravanor.util;

/*========================================================================

Thrown when an answer does not arrive in time

========================================================================*/
public class TimeoutException extends Exception
{
    public TimeoutException( String Message )
    {
        super( Message );
    }
}
