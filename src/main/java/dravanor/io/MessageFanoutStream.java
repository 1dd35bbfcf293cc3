/*
 * Sends each Put, Flush and Close to every registered MessageOutputStream in the order they were
 * added. All methods are synchronized on this object, so the list cannot change during a
 * broadcast. Put and Close try every stream and rethrow only the first IOException.
 */
package dravanor.io;

import java.io.IOException;
import java.util.Vector;

public class MessageFanoutStream implements MessageOutputStream
{
	Vector mStreams;

	//======//======//======/======//======//======/======//======//======/
	public MessageFanoutStream()
	{
		mStreams = new Vector();
	}

	//======//======//======/======//======//======/======//======//======/
	synchronized public void AddStream(MessageOutputStream vStream)
	{
		// Duplicates are allowed, so a stream added twice gets each message twice, and
		// RemoveStream takes out only its first entry.
		mStreams.addElement(vStream);
	}

	//======//======//======/======//======//======/======//======//======/
	synchronized public void RemoveStream(MessageOutputStream vStream)
	{
		mStreams.removeElement(vStream);
	}		

	//======//======//======/======//======//======/======//======//======/
	synchronized public void Put(Message vMessage)
		throws IOException
	{
		MessageOutputStream vStream;
		// Holds only the first failure; any later ones are dropped once every stream has been
		// tried.
		IOException vFailure = null;
		
		int iNumStreams = mStreams.size();

		for(int i = 0; i < iNumStreams; i++)
		{
			vStream = (MessageOutputStream)(mStreams.elementAt(i));
			try
			{
				vStream.Put(vMessage);
			}
			catch(IOException e)
			{
				// a failed stream does not keep the message from the streams after it
				if(vFailure == null)
					vFailure = e;
			}
		}

		if(vFailure != null)
			throw vFailure;
	}

	//======//======//======/======//======//======/======//======//======/
	synchronized public void Flush()
		throws IOException
	{
		MessageOutputStream vStream;
		
		int iNumStreams = mStreams.size();

		for(int i = 0; i < iNumStreams; i++)
		{
			vStream = (MessageOutputStream)(mStreams.elementAt(i));
			// Unlike Put and Close, Flush stops at the first stream that throws.
			vStream.Flush();
		}
	}

	//======//======//======/======//======//======/======//======//======/
	synchronized public void Close()
		throws IOException
	{
		MessageOutputStream vStream;
		IOException vFailure = null;
		
		int iNumStreams = mStreams.size();

		for(int i = 0; i < iNumStreams; i++)
		{
			vStream = (MessageOutputStream)(mStreams.elementAt(i));
			try
			{
				vStream.Close();
			}
			catch(IOException e)
			{
				// a failed stream does not keep the streams after it from being closed
				if(vFailure == null)
					vFailure = e;
			}
		}

		if(vFailure != null)
			throw vFailure;
	}
}
