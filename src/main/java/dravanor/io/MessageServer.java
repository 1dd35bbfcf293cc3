/*
 * A thread that listens on a TCP port through MessageServerSocket and hands each accepted
 * MessageSocket to a MessageSocketConnectionHandler on this same thread. ShutDown sets mbQuit and
 * then opens one connection to the port so the blocked Accept returns. The loop then sees the
 * flag, closes that connection and the server socket, and ends.
 */
package dravanor.io;

import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.io.IOException;
import java.net.InetAddress;

public class MessageServer extends Thread
{
	private MessageSocketConnectionHandler mConnectionHandler;
	private int miPort;
	private int miCount;
	private MessageServerSocket mServerSocket;
	/**
	 * volatile because ShutDown writes it from another thread.
	 */
	private volatile boolean mbQuit;

	//======//======//======/======//======//======/======//======//======/
	public MessageServer(
	MessageSocketConnectionHandler vConnectionHandler,
	int viPort)
	{
		mConnectionHandler = vConnectionHandler;
		miPort = viPort;
	}

	//======//======//======/======//======//======/======//======//======/
	public void run()
	{
		MessageSocket vSocket;

		try
		{
			// The port is bound inside run, so a bind failure is reported through ExceptionManager
			// and the thread ends at once.
			mServerSocket = new MessageServerSocket(miPort);
		}
		catch(IOException e)
		{
			ExceptionManager.HandleException(e);
			return;
		}

		for(;;)
		{
			try
			{
				vSocket = mServerSocket.Accept();
			}
			catch(IOException e)
			{
				// Any Accept failure closes the server socket and ends the loop.
				CloseServerSocket();
				break;
			}

			if(mbQuit == false)
			{
				// The handler runs on the server thread, so the next Accept waits until it
				// returns.
				mConnectionHandler.HandleConnection(vSocket);
				vSocket = null; // give up reference and hopefully garbage collect it soon
			}
			else
			{
				try
				{
					vSocket.Close();
				}
				catch(IOException e)
				{
					ExceptionManager.HandleException(e);
				}

				CloseServerSocket();
				break;
			}
		}
		
		ResourceManager.GetPrintStream().println("MessageServer going away.");
	}

	//======//======//======/======//======//======/======//======//======/
	public void CloseServerSocket()
	{
		try
		{
			mServerSocket.Close();
		}
		catch(IOException e)
		{
			ExceptionManager.HandleException(e);
		}
	}

	//======//======//======/======//======//======/======//======//======/
	// Sets the quit flag and connects to the server once to wake up Accept().
	public void ShutDown()
	{
		InetAddress vThisHost;
		mbQuit = true;

		try
		{
ResourceManager.GetPrintStream().println("MessageServer::ShutDown: begin");
			vThisHost = InetAddress.getLocalHost();
			// The wake-up connection goes to the local host on miPort; if it cannot connect, the
			// error is reported and Accept stays blocked.
			MessageSocket vSocket = new MessageSocket(vThisHost, miPort);
			vSocket.Close();
ResourceManager.GetPrintStream().println("MessageServer::ShutDown end");
		}
		catch(IOException e)
		{
			ExceptionManager.HandleException(e);
		}
	}
}
