/*
 * Holds the hostname, port and resolved network address of a parent hub. The address is looked up
 * once at construction, so an unknown host prevents the record from being created.
 */
package dravanor.digs;

import java.net.InetAddress;
import java.net.UnknownHostException;

class HubRecord
{
  private String mHostname;
  private int miPort;
  private InetAddress mAddress;

  HubRecord( String hostname, int port ) throws UnknownHostException
  {
  	mHostname = hostname;
  	miPort = port;
  	mAddress = InetAddress.getByName( hostname );
  }
  
  String GetHostname()
  {
    return mHostname;
  }

  int GetPort()
  {
    return miPort;
  }

  InetAddress GetAddress()
  {
    return mAddress;
  }

  public synchronized String toString()
  {
    return mHostname + ", port:" + Integer.toString( miPort );
  }
}
