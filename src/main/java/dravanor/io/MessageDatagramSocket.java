/*
 * Carries Messages over UDP, one message per datagram. Put packs the message by name, adds a
 * one-byte additive checksum and sends it to the destination given to SetSendParameters. Get
 * receives up to 1024 bytes, checks the sum, unpacks the message and records the sender's address
 * and port on it. The flags mbSendOK and mbReceiveOK gate Put and Get, and Close clears both.
 * Close on a receiving socket first sends a CloseSocketMessage to its own local port.
 */
package dravanor.io;

import dravanor.util.ResourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import netscape.security.PrivilegeManager;

public class MessageDatagramSocket implements MessageStream, MessageInputStream, MessageOutputStream
{
	boolean mbSendOK;	// true if an address and port have been set for sending
	boolean mbReceiveOK;// true if a receiving port has been set

	DatagramSocket mRawSocket;
	/**
	 * Limit for every datagram, checksum byte included: Put rejects larger messages, and Get's
	 * receive buffer has this size.
	 */
	final int PACKET_SIZE = 1024;

	int miDestPort;
	InetAddress mDestAddress; // destination address for sending

	/**
	 * With this constant true, Print always writes to ResourceManager's print stream.
	 */
	private static final boolean VERBOSE = true;

	//======//======//======/======//======//======/======//======//======/
	public MessageDatagramSocket() throws SocketException
	{
		Print("MessageDatagramSocket::constructor: Creating DatagramSocket");
		// Asks for the listen privilege, then binds any free local port, which GetLocalPort
		// reports.
		PrivilegeManager.enablePrivilege("UniversalListen");
		mRawSocket = new DatagramSocket(); // create a socket on which to receive sendPackets
		Print("MessageDatagramSocket::constructor: DatagramSocket created.");
		mbReceiveOK = true;
	}

	//======//======//======/======//======//======/======//======//======/
	public MessageDatagramSocket(int viReceivePort) throws SocketException
	{
		// Sets up receiving only: mbSendOK stays false, so Put throws until SetSendParameters is
		// given an address.
		SetReceivePort(viReceivePort);
	}

	//======//======//======/======//======//======/======//======//======/
	public MessageDatagramSocket(InetAddress vDestAddress, int viDestPort) throws SocketException
	{
		// this() binds a free local port first, so the socket can also receive.
		this();
		SetSendParameters(vDestAddress, viDestPort);
	}
	
	//======//======//======/======//======//======/======//======//======/
	public MessageDatagramSocket(int viReceivePort, InetAddress vDestAddress, int viDestPort) throws SocketException
	{
		SetReceivePort(viReceivePort);
		SetSendParameters(vDestAddress, viDestPort);
	}

	//======//======//======/======//======//======/======//======//======/
	public void SetSendParameters(InetAddress vDestAddress, int viDestPort)
	{
		mDestAddress = vDestAddress;
		miDestPort = viDestPort;

		// A null destination switches sending off, so Put fails at once with its own message.
		if(mDestAddress == null)
		{
			mbSendOK = false;
		}
		else
		{
			mbSendOK = true;
		}
	}

	//======//======//======/======//======//======/======//======//======/
	public void SetReceivePort(int viReceivePort) throws SocketException
	{
		// Closing the old socket first frees its port before the new one is bound.
		if(mRawSocket != null)
		{
			mRawSocket.close();
		}

		Print("MessageDatagramSocket::SetReceivePort: Creating DatagramSocket");
		mRawSocket = new DatagramSocket(viReceivePort); // create a socket on which to receive sendPackets
		mbReceiveOK = true;
	}

	//======//======//======/======//======//======/======//======//======/
	public int GetLocalPort()
	{
		if(mRawSocket == null)
		{
			// -1 means Close has already dropped the socket.
			return -1;
		}

		Print("MessageDatagramSocket::GetLocalPort: Calling getLocalPort().");
		return mRawSocket.getLocalPort();
	}

	//======//======//======/======//======//======/======//======//======/
	public synchronized void Close()
		throws IOException
	{
		if(mRawSocket != null)
		{
			try
			{
				// Before closing, a receiving socket sends a CloseSocketMessage to itself on the
				// local host, replacing the send parameters; finally closes the socket even if
				// that send fails.
				if(mbReceiveOK)
				{
					CloseSocketMessage vCloseMessage = new CloseSocketMessage();
					InetAddress vLocalInetAddr = InetAddress.getLocalHost();
					SetSendParameters(vLocalInetAddr, mRawSocket.getLocalPort());
					Put(vCloseMessage);
				}
			}
			finally
			{
				mRawSocket.close();
				mRawSocket = null;
			}
		}

		// With both flags cleared, later calls to Get and Put throw IOException.
		mbSendOK = false;
		mbReceiveOK = false;
	}

	//======//======//======/======//======//======/======//======//======/
	public Message Get(boolean vbBlocking) //wait for data to arrive
		throws IOException
	{
		if(mbReceiveOK != true)
		{
			throw new IOException("MessageDatagramSocket has no receiving port");
		}

		byte[] vBytes = new byte[PACKET_SIZE];

		DatagramPacket vPacket = new DatagramPacket(vBytes, vBytes.length);
		Print("MessageDatagramSocket::Get: Receiving datagram packet.");
		PrivilegeManager.enablePrivilege("UniversalConnect");
		// A timeout of 0 waits forever; in non-blocking mode the receive times out after 1 ms with
		// SocketTimeoutException, which is an InterruptedIOException and yields null.
		mRawSocket.setSoTimeout(vbBlocking ? 0 : 1); // without blocking, wait at most 1 ms
		try
		{
			mRawSocket.receive(vPacket); // block until packet arrives
		}
		catch(InterruptedIOException e)
		{
			return null; // no packet pending
		}
		Print("MessageDatagramSocket::Get: Received datagram packet");

		int iLength = vPacket.getLength();
		// A datagram needs at least one byte, the checksum.
		if(!((iLength >= 1) && (iLength <= vBytes.length)))
		{
			throw new IOException("bad packet length");
		}

		// The checksum is the sum of every byte but the last, taken as signed bytes and cut to one
		// byte, the same way Put builds it; payload 5, -3, 10 sums to 12, so the last byte must be
		// 12.
		int iSum = 0;
		for(int i = 0; i < iLength - 1; ++i)
		{
			iSum += vBytes[i];
		}
		if((byte)iSum != vBytes[iLength - 1])
		{
			throw new IOException("bad checksum");
		}

		Message vMessage;

		try
		{
			// The whole buffer is handed over; unpacking reads only what the message needs, so the
			// checksum and any unused zero bytes after it are ignored.
			vMessage = Message.UnPack(new DataInputStream(new ByteArrayInputStream(vBytes)), null);
		}
			catch(PackedByNameException e)
		{
			// Put always packs by name, so messages it sends arrive here and the message is taken
			// from the exception.
			vMessage = e.GetMessage();
		}

		vMessage.SetFromAddress(vPacket.getAddress());
		vMessage.SetFromPort(vPacket.getPort());

		Print("MessageDatagramSocket received message:");
		Print(" type: " + vMessage.getClass().getName());
		Print(" from: ("
			+ vMessage.GetFromAddress().toString()
			+ ": " + vMessage.GetFromPort() + ")"
			+ "\n");

		// A SocketMessage is run against this socket and not handed back; Get returns null as if
		// nothing had arrived.
		if(vMessage instanceof SocketMessage)
		{
			vMessage.Execute(this);
			return null;
		}
		else
		{
			return vMessage;
		}
	}

	//======//======//======/======//======//======/======//======//======/
	public void Put(Message vMessage) //send data.. do not wait for data to return
		throws IOException
	{
		if(mbSendOK != true)
		{
			throw new IOException("MessageDatagramSocket has no send parameters");
		}

		ByteArrayOutputStream vMessageBuffer = new ByteArrayOutputStream();
		DataOutputStream vOutputStream = new DataOutputStream(vMessageBuffer);

		vMessage.PackByName(vOutputStream);
		// This zero byte holds the place of the checksum, so the sum lands as the last byte once
		// the buffer is complete.
		vOutputStream.write(0); // allocate space for checksum

		byte[] vBytes = vMessageBuffer.toByteArray();
		// The size is checked after the checksum byte is added, so the 1024 limit counts it.
		if(vBytes.length > PACKET_SIZE)
		{
			throw new IOException("Message too big");
		}

		int iSum = 0;
		int i;
		for(i = 0; i < vBytes.length - 1; ++i)
		{
			iSum += vBytes[i];
		}
		// After the loop i equals length minus 1, the placeholder byte.
		vBytes[i] = (byte)iSum;

		Print("MessageDatagramSocket::Put: Creating DatagramPacket");
		DatagramPacket vPacket = new DatagramPacket(
			vBytes,
			vBytes.length,
			mDestAddress,
			miDestPort);
		Print("MessageDatagramSocket::Put: Sending datagram packet.");
		// Connect and multicast privileges are requested right before the send.
		PrivilegeManager.enablePrivilege("UniversalConnect");
		PrivilegeManager.enablePrivilege("UniversalMulticast");
		mRawSocket.send(vPacket); // send sendPackets
		Print("MessageDatagramSocket::Put: Datagram packet sent.");
	}
	
	//======//======//======/======//======//======/======//======//======/
	public void Flush() {}

	//======//======//======/======//======//======/======//======//======/
	protected void finalize()
		throws IOException
	{
		// A socket still open when collected goes through Close, including its close message.
		if(mRawSocket != null)
		{
			Close();
		}
	}

	//======//======//======/======//======//======/======//======//======/
	private void Print(String vsThing)
	{
		if(VERBOSE == true)
		{
			ResourceManager.GetPrintStream().println(vsThing);
		}
	}
}
