/*
 * IOException whose message names the class of a message and the class of the receiver it was sent
 * to, from the two Class objects it keeps.
 */
package dravanor.io;

import java.io.IOException;

public class BadMessageRecipientException extends IOException
{
    Class mMessageClass;
    Class mRecipientClass;
    
    public BadMessageRecipientException (Class pMessageClass, 
        Class pRecipientClass)
    {
        mMessageClass = pMessageClass;
        mRecipientClass = pRecipientClass;
    }
    
    public String getMessage()
    {
        return ("a message of class " 
            + mMessageClass.getName() + " was sent to a "
            + mRecipientClass.getName());
    }
}
