/*
 * Command-line tool that reads a socket type, host and port, opens a MessageDatagramSocket or
 * MessageSocket to that address, puts one ShutDownMessage on it and closes it. IOExceptions from
 * host lookup or sending go to ExceptionManager.
 */
package dravanor.io;

import dravanor.util.ExceptionManager;

import java.io.IOException;
import java.net.InetAddress;

/**
 *	KillServer - send a message to a server to shut it down
 */
public class KillServer
{	
	/*
		Main 
	 */
	public static void main (String pstrArg[])
	{
		if (pstrArg.length != 3)
		{
			System.err.println ("\nUsage: KillServer <udp|tcp> <host name> <port>\n");
			System.err.println (" <udp|tcp>   - the socket type of the server");
			System.err.println (" <host name> - the name of the server host");					
			System.err.println (" <port>      - the server port\n");
			System.exit (-1);
		}
		try
		{
			InetAddress IP =
				InetAddress.getByName (pstrArg[1]);
			int iPort = Integer.parseInt (pstrArg[2]);

			// The type must equal "udp" or "tcp" exactly, case included; anything else prints an
			// error and sends nothing.
			if (pstrArg[0].compareTo ("udp") == 0)
			{
				KillUDP (IP, iPort);
			}
			else if (pstrArg[0].compareTo ("tcp") == 0)
			{
				KillTCP (IP, iPort);
			}
			else
			{
				System.err.println ("Error: first param not \"udp\" or \"tcp\".");
			}
		}
		catch (IOException e)
		{
			ExceptionManager.HandleException (e);
		}
	}

	private static void KillUDP (InetAddress pIP, int piPort) 
		throws IOException
	{
		MessageDatagramSocket mds =
			new MessageDatagramSocket (pIP, piPort);

		mds.Put (new ShutDownMessage());
		mds.Close();
	}

	private static void KillTCP (InetAddress pIP, int piPort) 
		throws IOException
	{
		MessageSocket ms =
			new MessageSocket (pIP, piPort);

		ms.Put (new ShutDownMessage());
		// Flushed before Close; the UDP path calls no Flush.
		ms.Flush();
		ms.Close();
	}
}
