/*
 * Wraps java.net.ServerSocket, asking the netscape.security privilege manager for listen and
 * accept privileges before binding and before each accept. Each accepted Socket comes back wrapped
 * in a MessageSocket.
 */
package dravanor.io;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import netscape.security.PrivilegeManager;

public class MessageServerSocket
{
	private ServerSocket mRawServerSocket;

	//======//======//======/======//======//======/======//======//======/
	public MessageServerSocket(int viPort)
		throws IOException
	{
		PrivilegeManager.enablePrivilege("UniversalListen");
		// A port of 0 binds any free port, which GetLocalPort then reports.
		mRawServerSocket = new ServerSocket(viPort);
	}

	//======//======//======/======//======//======/======//======//======/
	public MessageServerSocket(int viPort, int viBacklog)
		throws IOException
	{
		PrivilegeManager.enablePrivilege("UniversalListen");
		// The backlog caps how many pending connections wait to be accepted.
		mRawServerSocket = new ServerSocket(viPort, viBacklog);
	}

	//======//======//======/======//======//======/======//======//======/
	public MessageSocket Accept()
		throws IOException
	{
		PrivilegeManager.enablePrivilege("UniversalAccept");
		// Blocks until a client connects; closing this socket from another thread makes the call
		// throw a SocketException instead.
		Socket vRawSocket = mRawServerSocket.accept();
		return new MessageSocket(vRawSocket);
	}

	//======//======//======/======//======//======/======//======//======/
	public void Close()
		throws IOException
	{
		mRawServerSocket.close();
	}

	//======//======//======/======//======//======/======//======//======/
	public InetAddress GetInetAddress()
	{
		// The local address the socket is bound to, which for these constructors is the wildcard
		// address.
		return mRawServerSocket.getInetAddress();
	}

	//======//======//======/======//======//======/======//======//======/
	public int GetLocalPort()
	{
		return mRawServerSocket.getLocalPort();
	}

	//======//======//======/======//======//======/======//======//======/
	public String toString()
	{
		return mRawServerSocket.toString();
	}
}
