/*
 * A daemon thread that calls blocking Get on a MessageInputStream in a loop. Each message is put
 * in a Queue if one was given, otherwise run through Execute with the recipient object; a null
 * result makes it sleep 100 ms. The loop ends when ShutDown sets mbDone or a read throws
 * IOException. Failures go to the recipient if it is an ExceptionHandler, otherwise to
 * ExceptionManager.
 */
package dravanor.io;

import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.Queue;
import dravanor.util.ResourceManager;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

public class MessageReceivingThread extends Thread
{
	/**
	 * Passed to Execute, and used as the exception handler when it implements ExceptionHandler;
	 * null in queue mode.
	 */
	Object mObjectToReceiveOnBehalfOf;
	MessageInputStream mStream;
	/**
	 * When set, messages are queued and never run through Execute.
	 */
	Queue mQueue;
	/**
	 * volatile so that ShutDown, called on another thread, is seen by the loop.
	 */
	private volatile boolean mbDone;

	// Works around a Netscape 4.x bug that causes a SocketException
	// on receiving a datagram. The first such exception is skipped;
	// a second one ends the thread.
	private boolean mbExceptionSkipped;

	private static final int SLEEP_TIME = 100;
	private static final boolean BLOCKING = true;

	//======//======//======/======//======//======/======//======//======/
	public MessageReceivingThread(Object vObjectToReceiveOnBehalfOf, MessageInputStream vStream)
	{
		mObjectToReceiveOnBehalfOf = vObjectToReceiveOnBehalfOf;
		mStream = vStream;
		// As a daemon it does not keep the JVM running.
		setDaemon(true);
	}

	//======//======//======/======//======//======/======//======//======/
	public MessageReceivingThread(MessageInputStream vStream, Queue vQueue)
	{
		mStream = vStream;
		mQueue = vQueue;
		setDaemon(true);
	}

	//======//======//======/======//======//======/======//======//======/
	public MessageInputStream GetStream()
	{
		return mStream;
	}

	//======//======//======/======//======//======/======//======//======/
	public void SetStream(MessageInputStream vStream)
	{
		mStream = vStream;
	}

	//======//======//======/======//======//======/======//======//======/
	public void run()
	{
		Message vMessage = null;

		try
		{
			while(mbDone != true)
			{
				try
				{
					vMessage = mStream.Get(BLOCKING);
				}
				catch(SocketException e)
				{
					if(mbExceptionSkipped == false)
					{
						ResourceManager.GetPrintStream().println("Skipping SocketException due to Netscape 4.x bug.");
						mbExceptionSkipped = true;
						// Cleared so the message from the previous pass is not delivered a second
						// time.
						vMessage = null; // the last message is not handled again
					}
					else
					{
						// SocketException is an IOException, so a second one reaches the outer
						// catch and ends the thread.
						throw e;
					}
				}

				if(vMessage != null)
				{
					if(mQueue != null)
					{
						mQueue.Enqueue(vMessage);
					}
					else
					{
						try
						{
							vMessage.Execute(mObjectToReceiveOnBehalfOf);
						}
						catch(IOException e)
						{
							// A failing Execute is reported but receiving goes on.
							HandleException(e);
						}
					}
				}
				else
				{
					try
					{
						// Get gives null when nothing arrived or a message was consumed
						// internally, as MessageDatagramSocket does for socket messages.
						Thread.sleep(SLEEP_TIME);
					}
					catch(InterruptedException e) {}
				}
			}
		}
		catch(IOException e)
		{
			// A failed read ends receiving; it is reported unless ShutDown closed the stream or the
			// other end closed it (end of stream).
			if(mbDone != true && !(e instanceof EOFException))
			{
				HandleException(e);
			}
		}
		
		ResourceManager.GetPrintStream().println("MessageReceivingThread going away.");
	}

	//======//======//======/======//======//======/======//======//======/
	private void HandleException(Exception vException)
	{
		if(mObjectToReceiveOnBehalfOf instanceof ExceptionHandler)
		{
			((ExceptionHandler)mObjectToReceiveOnBehalfOf).HandleException(vException);
		}
		else
		{
			ExceptionManager.HandleException(vException);
		}
	}

	//======//======//======/======//======//======/======//======//======/
	public void ShutDown()
	{
		// The flag is set before the stream is closed, so the read failure this causes in run is
		// not reported.
		mbDone = true;

		try
		{
			mStream.Close();
		}
		catch(IOException e)
		{
			ExceptionManager.HandleException(e);
		}

		// stop ends the thread even while it is blocked inside Get.
		stop();
	}
}
