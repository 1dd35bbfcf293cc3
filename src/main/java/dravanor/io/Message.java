/*
 * Turns message objects into bytes on a data stream and back, and lets each one run its own action
 * through Execute. Pack writes a one-byte class ID taken from a static lookup table shared by all
 * subclasses, then the fields the subclass writes in PackMe. UnPack reads that byte, finds the
 * class, builds it with its no-argument constructor and lets UnPackMe read the fields. PackByName
 * writes a zero byte, the sender's ID and the class name instead, and UnPack hands such messages
 * back inside a PackedByNameException. Static helpers give subclasses one shared encoding for
 * strings, byte arrays, addresses and booleans.
 */
package dravanor.io;

import dravanor.util.ClassLookupTable;
import dravanor.util.ResourceManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;

import netscape.security.PrivilegeManager;

public abstract class Message
{
	/**
	 * The sender's address and port are not part of the packed bytes; the receiving socket fills
	 * them in through the package-private setters after unpacking.
	 */
	private InetAddress mFromAddress;
	private int miFromPort;

	/**
	 * IDs returned by AddClass on this table are what Pack writes as the first byte, and UnPack
	 * looks them up here whenever the caller passes no table of its own.
	 */
	static ClassLookupTable smMessageClassLookupTable = new ClassLookupTable();
	protected static final int smiBadID = 0; // classes cannot be ID 0

	/**
	 * RegisterClass throws as soon as AddClass hands back an ID above this.
	 */
	private static final int smiMaxID = 127; // cannot use any bits of a byte beyond 7 bits

	//======================================================================
	void SetFromAddress(InetAddress vFromAddress)
	{
		mFromAddress = vFromAddress;		
	}

	//======================================================================
	void SetFromPort(int viFromPort)
	{
		miFromPort = viFromPort;
	}
	
	//======================================================================
	public InetAddress GetFromAddress()
	{
		return mFromAddress;
	}

	//======================================================================
	public int GetFromPort()
	{
		return miFromPort;
	}
	
	//======================================================================
	protected abstract void PackMe(DataOutputStream vStream) throws IOException;

	//======================================================================
	protected abstract void UnPackMe(DataInputStream vStream) throws IOException;

	//======================================================================
	protected abstract int GetClassID();

	//======================================================================
	protected abstract void SetClassID(int viID);

	//======================================================================
	public abstract void Execute(Object vRecipient) throws IOException;

	//======================================================================
	private int RegisterClass()
	{
		// When GetClassID already returns a nonzero ID, the table is left alone and that ID is
		// returned, so a class is added to the table only while its ID is still zero.
		int iID = GetClassID();
		if(iID == smiBadID)
		{
			// The table is empty, so an invalid entry must also be added.
			// This prevents the first real class added from receiving an id
			// of zero, since zero marks a message packed by name.
			if(smMessageClassLookupTable.size() == 0)
			{
				smMessageClassLookupTable.AddClass(null);
			}

			iID = smMessageClassLookupTable.AddClass(getClass());

			// The ID goes out as one byte, so a larger value would come out negative after the
			// cast in Pack.
			if(iID > smiMaxID)
			{
				throw new RuntimeException("Too many Message classes");
			}

			SetClassID(iID);
		}
		return iID;
	}

	//======================================================================
	public static Message UnPack(DataInputStream vStream, ClassLookupTable vClassTable)
		throws IOException, PackedByNameException
	{
		// A null table selects the shared static table; MessageDatagramSocket.Get always passes
		// null.
		if(vClassTable == null)
		{
			vClassTable = smMessageClassLookupTable;
		}

		// read() gives 0 to 255, or -1 at end of stream, which becomes EOFException so readers
		// such as MessageReceivingThread can tell a closed stream from other failures.
		int iData = vStream.read();

		if(iData == -1)
		{
			throw new EOFException();
		}

		try
		{
			// ID 0 marks the PackByName layout: the sender's ID byte, the class name as UTF, then
			// the fields.
			if(iData == smiBadID)
			{
				int iIDFromOtherVM = vStream.read();
				String vClassName = UnpackString(vStream);
				// The class is loaded without being initialized and checked against Message before
				// any instance is made, so a name of some other class is rejected first.
				Class vNamedClass = Class.forName(vClassName, false, Message.class.getClassLoader());
				if(!Message.class.isAssignableFrom(vNamedClass))
				{
					throw new IOException("Named class is not a Message");
				}
				// newInstance needs an accessible no-argument constructor; if it fails, the catch
				// blocks below turn the error into an IOException.
				Message vMessage = (Message)(vNamedClass.newInstance());
				vMessage.UnPackMe(vStream);

				// Pass the message back as an exception, along with the
				// class ID used by the sending VM.
				throw new PackedByNameException(vMessage, iIDFromOtherVM);
			}

			// An ID the table does not know gives null here and is rejected as an IOException.
			Class vClass = vClassTable.GetClass(iData);
			if(vClass == null)
			{
				throw new IOException("Message class not in lookup table");
			}

			Message vMessageObject = (Message)(vClass.newInstance());
			vMessageObject.UnPackMe(vStream);
			return vMessageObject;
		}
		catch(InstantiationException e)
		{
			// Reflection failures are rethrown as IOException with the original exception's class
			// name in the text, so callers handle only IOException and PackedByNameException.
			throw new IOException(e.getClass().getName() + ": " + e.getMessage());
		}
		catch(ClassNotFoundException e)
		{
			throw new IOException(e.getClass().getName() + ": " + e.getMessage());
		}
		catch(IllegalAccessException e)
		{
			throw new IOException(e.getClass().getName() + ": " + e.getMessage());
		}
	}
	
	//======================================================================
	public void Pack(DataOutputStream vStream) throws IOException
	{
		// Layout is [ID byte][fields]; registration happens here, on the first pack of a class.
		int iID = RegisterClass();
		vStream.write((byte)iID);
		PackMe(vStream);
	}

	//======================================================================
	public void PackByName(DataOutputStream vStream)
		throws IOException
	{
		// Layout is [0][sender ID byte][class name][fields]; the class is still registered so the
		// sender's own ID can travel with the message.
		vStream.write(smiBadID);
		int iID = RegisterClass();
		vStream.write((byte)iID);
		Message.PackString(getClass().getName(), vStream);
		PackMe(vStream);
	}

	//======================================================================
	protected static void PackString(String vString, DataOutputStream vStream)
		throws IOException
	{
		// writeUTF puts a two-byte length before modified UTF-8 and throws UTFDataFormatException
		// when the encoding runs past 65535 bytes.
		vStream.writeUTF(vString);
	}

	//======================================================================
	protected static String UnpackString(DataInputStream vStream)
		throws IOException
	{
		return vStream.readUTF();
	}

	//======================================================================
	protected static void PackByteArray(byte[] vBytes, DataOutputStream vStream)
		throws IOException
	{
		// Length header: lengths 0 to 253 fit in one byte as length minus 126 (0 becomes -126, 253
		// becomes 127), which leaves -127 and -128 as markers; 254 to 65789 become -127 plus a
		// short of length minus 33022 (300 becomes -32722); anything longer becomes -128 plus a
		// full int.
		if(vBytes.length <= 253)
		{
			vStream.write((byte)(vBytes.length - 126)); // -126 through 127
		}
		else if(vBytes.length <= 65789)
		{
			vStream.write((byte)-127);
			vStream.writeShort((short)(vBytes.length - 33022)); // -32768 through 32767
		}
		else
		{
			vStream.write((byte)-128);
			vStream.writeInt(vBytes.length);
		}

		vStream.write(vBytes);
	}

	//======================================================================
	protected static byte[] UnpackByteArray(DataInputStream vStream)
		throws IOException
	{
		// Reverses PackByteArray: a single byte of -126 gives 0, and the marker -127 followed by a
		// short of -32722 gives 300.
		byte iLen = vStream.readByte();

		int iTrueLen;

		if(iLen == -127)
		{
			iTrueLen = vStream.readShort() + 33022;
		}
		else if(iLen == -128)
		{
			iTrueLen = vStream.readInt();
		}
		else
		{
			iTrueLen = iLen + 126;
		}

		// Only the int form can produce a negative length.
		if(iTrueLen < 0)
		{
			throw new IOException("bad byte array length");
		}

		// The array grows as the bytes arrive, so a length the stream never delivers ends in an
		// EOFException instead of one huge allocation.
		byte[] vBytes = new byte[0];

		while(vBytes.length < iTrueLen)
		{
			// Each pass at most doubles the buffer plus 1024 and never passes iTrueLen; for 3000
			// bytes the sizes are 1024, then 3000, and readFully fills only the new tail, throwing
			// EOFException if the stream ends early.
			byte[] vMore = new byte[Math.min(iTrueLen, vBytes.length * 2 + 1024)];
			System.arraycopy(vBytes, 0, vMore, 0, vBytes.length);
			vStream.readFully(vMore, vBytes.length, vMore.length - vBytes.length);
			vBytes = vMore;
		}
		
		return vBytes;
	}

	//======================================================================
	protected static void PackInetAddress(InetAddress vInetAddress, DataOutputStream vStream)
		throws IOException
	{
		// getAddress gives the raw 4 or 16 bytes, which go out through the byte-array encoding.
		PackByteArray(vInetAddress.getAddress(), vStream);
	}

	//======================================================================
	// Rebuilds the dotted address text from the raw bytes and resolves it; an address of another
	// length (16 bytes for IPv6) is taken from the bytes as they are.
	protected static InetAddress UnpackInetAddress(DataInputStream vStream)
		throws IOException, RuntimeException
	{
		String sAddress = "";
		byte vBytes[] = UnpackByteArray(vStream);

		// An empty address is rejected with a RuntimeException, not an IOException.
		if(vBytes.length <= 0)
		{
			throw new RuntimeException("bad inet address length");
		}

		int iByte;

		for(int i = 0; i < vBytes.length; ++i)
		{
			iByte = vBytes[i];

			// Java bytes are signed, so adding 256 maps -64 to 192 and keeps each dotted part in 0
			// to 255.
			if(iByte < 0)
			{
				iByte = 256 + vBytes[i];
			}

			if(i > 0)
			{
				sAddress = sAddress + ".";
			}

			sAddress = sAddress + ((new Integer(iByte)).toString());
		}

		ResourceManager.GetPrintStream().println("Message::UnpackInetAddress: Getting InetAddress.");
		// Asks the netscape.security privilege manager for the connect privilege before the
		// address is resolved.
		PrivilegeManager.enablePrivilege("UniversalConnect");
		// Only a four-byte address goes through the dotted text and getByName; any other length is
		// built straight from the bytes with no lookup.
		InetAddress vInetAddress = vBytes.length == 4 ? InetAddress.getByName(sAddress) : InetAddress.getByAddress(vBytes);
	ResourceManager.GetPrintStream().println("Message::UnpackInetAddress: Got InetAddress.");
		return vInetAddress;
	}

	//======================================================================
	protected static void PackBoolean(boolean vBool, DataOutputStream vStream)
		throws IOException
	{
		// A boolean is one byte, 1 or 0; UnpackBoolean reads only 1 as true, so any other byte
		// becomes false.
		if(vBool)
		{
			vStream.write((byte)1);
		}
		else
		{
			vStream.write((byte)0);
		}
	}

	//======================================================================
	protected static boolean UnpackBoolean(DataInputStream vStream)
		throws IOException
	{
		if(vStream.readUnsignedByte() == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
