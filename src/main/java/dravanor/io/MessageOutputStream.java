/*
 * The writing side of a message channel, implemented here by MessageDatagramSocket and
 * MessageFanoutStream.
 */
package dravanor.io;

import java.io.IOException;

public interface MessageOutputStream
{
	void Put(Message vMessage) throws IOException;
	void Flush() throws IOException;
	void Close() throws IOException;
}
