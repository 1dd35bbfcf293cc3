/*
 * Merges several MessageInputStreams into one. Each AddStream starts a MessageReceivingThread that
 * reads that stream and enqueues into one shared Queue, and Get takes messages from that queue in
 * the order the threads added them. A blocking Get polls the queue every 50 ms until a message
 * appears.
 */
package dravanor.io;

import dravanor.util.Queue;

import java.io.IOException;
import java.util.Vector;

public class MessageFaninStream implements MessageInputStream
{
	/**
	 * One thread per AddStream call, so a stream added twice is read by two threads.
	 */
	private Vector mThreads;
	private Queue mQueue = new Queue();
	private int miBlockingSleepTime;

	private static final int BLOCKING_SLEEP_TIME = 50;

	//======//======//======/======//======//======/======//======//======/
	public MessageFaninStream()
	{
		mThreads = new Vector();
	}

	//======//======//======/======//======//======/======//======//======/
	synchronized public void AddStream(MessageInputStream vStream)
	{
		// Giving the thread the queue makes it enqueue messages rather than run Execute on them.
		Thread voThread = new MessageReceivingThread(vStream, mQueue);
		voThread.start();
		mThreads.addElement(voThread);
	}

	//======//======//======/======//======//======/======//======//======/
	synchronized public void RemoveStream(MessageInputStream vStream)
	{
		MessageReceivingThread vThread;

		int iNumThreads = mThreads.size();

		// remove all threads that use the MessageInputStream.
		// it's entirely possible to use an MI stream more than once!

		for(int i = iNumThreads - 1; i >= 0; i--)
		{
			// Walking backward keeps removeElementAt from shifting entries not yet visited.
			vThread = (MessageReceivingThread)(mThreads.elementAt(i));
			if(vThread.GetStream() == vStream)
			{
				// This ends the thread without closing its stream, unlike Close, which goes
				// through ShutDown.
				vThread.stop();
				mThreads.removeElementAt(i);
			}
		}
	}

	//======//======//======/======//======//======/======//======//======/
	public Message Get(boolean vbBlocking)
		throws IOException
	{
		if(vbBlocking == true)
		{
			Object vMessage;

			// An empty queue gives null, so the loop sleeps 50 ms and asks again.
			while((vMessage = mQueue.Dequeue()) == null)
			{
				try
				{
					Thread.currentThread().sleep(BLOCKING_SLEEP_TIME);
				}
				catch(InterruptedException e) {}
			}
			
			return (Message)vMessage;
		}
		else
		{
			return (Message)mQueue.Dequeue();
		}
	}

	//======//======//======/======//======//======/======//======//======/
	synchronized public void Close()
		throws IOException
	{
		MessageReceivingThread vThread;

		int iNumThreads = mThreads.size();

		// ShutDown also closes each thread's stream; the thread list itself is not cleared.
		for(int i = 0; i < iNumThreads; i++)
		{
			vThread = (MessageReceivingThread)(mThreads.elementAt(i));
			vThread.ShutDown();
		}
	}
}
