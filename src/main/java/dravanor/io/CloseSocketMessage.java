package dravanor.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *	CloseSocketMessage - close socket class.  When sent to a MessageSocket,
 *	will cause a socket close command.  
 *
 */
 
public class CloseSocketMessage extends SocketMessage
{
	/**
	 * The ID is static, so it is shared by every instance of this class and set through
	 * SetClassID.
	 */
	static int smiClassID;

	// Class identification method

	protected int GetClassID()
	{
		return (smiClassID);
	}

	// Class identification setter

	protected void SetClassID (int piID)
	{
		smiClassID = piID;
	} 
	
	/** ---------------------------------------------------------------
	 * 
	 *  PackMe: Write the ordered SocketMessage data members out.  
	 *
	 *  
	 *  ---------------------------------------------------------------
	 */
	protected void PackMe (DataOutputStream pDataOutputStream) 
	{
	}

	/** ---------------------------------------------------------------
	 *	
	 *  UnPackMe: Read data from the socket and load into our
	 *  data members.  Uses the ordered data members from the appropriate
	 *  class description.
	 *
	 *  -----------------------------------------------------------------
	 */
	protected void UnPackMe (DataInputStream pDataInputStream)
	{
	}
	
	/*-----------------------------------------------------------------

		Execute - force incoming message socket to close

	  ----------------------------------------------------------------*/
	public void Execute (Object pReceiver) throws IOException
	{
		// Only MessageSocket and MessageDatagramSocket can be closed this way. Any other receiver
		// gets a BadMessageRecipientException.
		if (pReceiver instanceof MessageSocket)
		{
			((MessageSocket) pReceiver).Close();
		}
		else if (pReceiver instanceof MessageDatagramSocket)
		{
			((MessageDatagramSocket) pReceiver).Close();
		}
		else
		{
			throw (new BadMessageRecipientException (getClass(), 
				pReceiver.getClass()));
		}
	}
}
