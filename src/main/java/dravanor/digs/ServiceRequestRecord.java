/*
 * Holds a service name and request ID that are fixed at construction. The address and port stay
 * null and zero until SetServiceLocation sets them.
 */
package dravanor.digs;

import java.net.InetAddress;

class ServiceRequestRecord
{
	private String mServiceName;
	private int miID;

	private InetAddress mAddress;
	private int miPort;


ServiceRequestRecord(String serviceName, int iID)
{
	mServiceName = serviceName;
	miID = iID;
}


void SetServiceLocation(InetAddress address, int iPort)
{
	mAddress = address;
	miPort = iPort;
}


String GetServiceName()
{
	return mServiceName;
}


int GetID()
{
	return miID;
}


InetAddress GetAddress()
{
	return mAddress;
}


int GetPort()
{
	return miPort;
}


}
