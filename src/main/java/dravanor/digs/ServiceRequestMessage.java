package dravanor.digs;

import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

/**
 * One message type serves both directions. A Hub receives it as a request, and a ServiceClient
 * receives it as the response.
 */
public class ServiceRequestMessage extends Message
{
	private String mServiceName;
	private int miRequestID;
	private boolean mbAddressIsValid;
	private InetAddress mAddress;
	private int miPort;

	/**
	 * Shared by every instance, so all messages of this type report the same ID once SetClassID
	 * has run.
	 */
	static int smiClassID;


public ServiceRequestMessage()
{
}


public ServiceRequestMessage(String serviceName, int iRequestID, InetAddress address, int iPort)
{
	mServiceName = serviceName;
	miRequestID = iRequestID;
	mAddress = address;
	miPort = iPort;

	mbAddressIsValid = true;
}


/**
 * Without an address, Execute hands the receiver the sender's address from GetFromAddress()
 * instead.
 */
public ServiceRequestMessage(String serviceName, int iRequestID, int iPort)
{
	mServiceName = serviceName;
	miRequestID = iRequestID;
	miPort = iPort;

	mbAddressIsValid = false;
}


// ----------------------------------------------------------------------------
// PURPOSE:		Passes the current message on to the receiver's
//				HandleServiceRequest() or HandleServiceResponse() method.
// ----------------------------------------------------------------------------

public void Execute(Object receiver) throws IOException
{
	// Get the proper InetAddress.
	InetAddress address = mbAddressIsValid ? mAddress : GetFromAddress();

	// Call the appropriate handler.
	if (receiver instanceof Hub)
	{
		((Hub)receiver).HandleServiceRequest(mServiceName, miRequestID, address, miPort);
	}
	else if (receiver instanceof ServiceClient)
	{
		((ServiceClient)receiver).HandleServiceResponse(mServiceName, miRequestID, address, miPort);
	}
	else
	{
		// Any receiver other than a Hub or ServiceClient is rejected.
		throw new BadMessageRecipientException(getClass(), receiver.getClass());
	}
}


// ----------------------------------------------------------------------------
// PURPOSE:		Write myself out on the specified stream.
// ENTRY:		stream = Stream-able output stream.
// ----------------------------------------------------------------------------

protected void PackMe(DataOutputStream stream) throws IOException
{
	// The write order must match UnPackMe field for field. The flag goes before the address
	// because the reader needs it to know whether address bytes follow.
	PackString(mServiceName, stream);
	stream.writeInt(miRequestID);
	stream.writeInt(miPort);
	PackBoolean(mbAddressIsValid, stream);

	if (mbAddressIsValid)
		PackInetAddress(mAddress, stream);
}


// ----------------------------------------------------------------------------
// PURPOSE:		Restore myself from the specified stream.
// ENTRY:		stream = Stream-able input stream.
// ----------------------------------------------------------------------------

protected void UnPackMe(DataInputStream stream) throws IOException
{
	mServiceName = UnpackString(stream);
	miRequestID = stream.readInt();
	miPort = stream.readInt();
	// The flag decides whether an address is read. When false, mAddress keeps whatever it held.
	mbAddressIsValid = UnpackBoolean(stream);

	if (mbAddressIsValid)
		mAddress = UnpackInetAddress(stream);
}


// ----------------------------------------------------------------------------
// PURPOSE:		Returns type-specific information.
// RETURNS:		My type information, as my class's static data member.
// ----------------------------------------------------------------------------

protected int GetClassID()
{
	return smiClassID;
}


// ----------------------------------------------------------------------------
// PURPOSE:		Sets type-specific information.
// ENTRY:		iClassID = Unique ID for this message
// ----------------------------------------------------------------------------

protected void SetClassID(int iClassID)
{
	smiClassID = iClassID;
}


}
