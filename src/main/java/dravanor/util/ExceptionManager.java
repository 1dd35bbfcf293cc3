package dravanor.util;

public class ExceptionManager
{

    public ExceptionManager()
    {
    }

    /**
     * Only one handler is kept; a new one replaces the old, and null turns forwarding off.
     */
    public static void SetExceptionHandler(ExceptionHandler exceptionhandler)
    {
        smExceptionHandler = exceptionhandler;
    }

    /**
     * Always logs the class, message and stack trace, whether or not a handler is set.
     */
    public static void HandleException(Exception exception)
    {
        String s = (new StringBuffer(String.valueOf(exception.getClass().getName()))).append(": ").append(exception.getMessage()).toString();
        ResourceManager.GetPrintStream().println(s);
        exception.printStackTrace(ResourceManager.GetPrintStream());
        if(smExceptionHandler != null)
            smExceptionHandler.HandleException(exception);
    }

    public static ExceptionHandler smExceptionHandler;
}
