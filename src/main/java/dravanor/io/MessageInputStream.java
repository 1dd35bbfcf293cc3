/*
 * The reading side of a message channel; the Get methods shown return null when nothing is ready
 * or a message is consumed internally.
 */
package dravanor.io;

import java.io.IOException;

public interface MessageInputStream
{
	Message Get(boolean vbBlocking) throws IOException;
	void Close() throws IOException;
}
