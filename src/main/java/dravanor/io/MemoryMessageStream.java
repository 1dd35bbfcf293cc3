package dravanor.io;

import dravanor.util.Queue;

/** ---------------------------------------------------------------
 *
 *  MemoryMessageStream - implements MessageStream for memory-based 
 *  message handling.  Basically, just wraps a message FIFO.
 *
 *  ---------------------------------------------------------------
 */

public class MemoryMessageStream implements MessageStream, 
	MessageInputStream, MessageOutputStream
{
	/**
	 * Put and Get share this one queue, so messages come back in the order they were put.
	 */
	private Queue mMessageQueue;
	private int miBlockingSleepTime;
	
	/** ---------------------------------------------------------------
	 *
	 *  MemoryMessageStream Constructor 
	 *
	 *  ---------------------------------------------------------------
	 */
	public MemoryMessageStream()
	{
		mMessageQueue = new Queue();
		// Default poll interval in milliseconds for blocking Get.
		miBlockingSleepTime = 10;
	}

	public void SetBlockingSleepTime (int piTime)
	{
		miBlockingSleepTime = piTime;
	}


	/** ---------------------------------------------------------------
	 *
	 *  Get: Return a message from the inbound message stream.  
	 *  If pblocking true, then block until a message arrives.
	 *
	 *  ---------------------------------------------------------------
	 */						
	public Message Get( boolean pbBlocking)
	{
		if (pbBlocking)
		{
			Object message = mMessageQueue.Dequeue();

			// Polls until a message arrives. Interrupts are ignored, so the wait continues.
			while (message == null)
			{
				try
				{
					Thread.sleep (miBlockingSleepTime);
				}
				catch (InterruptedException e)
				{
				}
				message = mMessageQueue.Dequeue();
			}

			return ((Message) message);
		}
		else
		{
			// Returns null when the queue is empty.
			return ((Message) mMessageQueue.Dequeue());
		}
	}

	/** ---------------------------------------------------------------
	 *
	 *  Put: Puts the message into the outbound message stream.
	 *  Won't block. 
	 *
	 *  ---------------------------------------------------------------
	 */						
	public void Put( Message pMessage)
	{
		mMessageQueue.Enqueue (pMessage);
	}
	
	/**
	 * Nothing is buffered outside the queue, so Flush and Close do nothing.
	 */
	public void Flush() 
	{
	}
	
	public void Close() 
	{
	}

}
