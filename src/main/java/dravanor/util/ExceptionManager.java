/*
 * Reports an exception by printing its class, message and stack trace to the ResourceManager print
 * stream, then forwards it to the single static handler if one has been set.
 */
package dravanor.util;

public class ExceptionManager
{

    public ExceptionManager()
    {
    }

    public static void SetExceptionHandler(ExceptionHandler handler)
    {
        smExceptionHandler = handler;
    }

    public static void HandleException(Exception exception)
    {
        ResourceManager.GetPrintStream().println(exception.getClass().getName() + ": " + exception.getMessage());
        exception.printStackTrace(ResourceManager.GetPrintStream());
        if(smExceptionHandler != null)
            smExceptionHandler.HandleException(exception);
    }

    public static ExceptionHandler smExceptionHandler;
}
