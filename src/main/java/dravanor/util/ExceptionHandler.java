/*
 * A callback to which ExceptionManager forwards each reported exception after logging it.
 */
package dravanor.util;

public abstract interface ExceptionHandler
{

    public abstract void HandleException(Exception exception);
}
