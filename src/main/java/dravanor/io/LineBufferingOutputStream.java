package dravanor.io;

import dravanor.util.StringHandler;

import java.io.OutputStream;

/**
 *	LineBufferingOutputStream - buffers output by line and then
 *  passes it on to a StringHandler when an end of line is encountered.
 */
public class LineBufferingOutputStream extends OutputStream
{
	private static final int MAX_LEN = 1024; // max line length
	private byte mbBuffer[] = new byte[MAX_LEN];	// the buffer
	private int miCount;							// number of bytes in buffer
	private StringHandler mStringHandler;			// sends stuff somewhere
		
	/*
		constructor
	*/
	public LineBufferingOutputStream (StringHandler hdlr)
	{
		mStringHandler = hdlr;
	}

	/*
		write - write a single byte.  If it is not an end of line,
		append it to the buffer.  If it is an end of line, or we
		exceed the maximum allowed line length, send the buffered
		string to the StringHandler.
	*/
	public synchronized void write (int iByte)
	{
		// The newline itself is never stored, so lines reach the handler without it. A '\r' is
		// kept.
		if (iByte != '\n')
			mbBuffer[miCount++] = (byte) iByte;
	
		// A line reaching 1024 bytes is sent in 1024-byte pieces. A bare newline sends an empty
		// string.
		if ((iByte == '\n') || (miCount == MAX_LEN)) {
			// send the string and reset the buffer
			mStringHandler.HandleString (new String (mbBuffer, 0, miCount));
			miCount = 0;
		}
	}

	/*
		flush - send a partial line buffered so far to the StringHandler.
	*/
	public synchronized void flush ()
	{
		if (miCount > 0) {
			mStringHandler.HandleString (new String (mbBuffer, 0, miCount));
			miCount = 0;
		}
	}

	/*
		close - flush, so a last line without an end of line is not lost.
	*/
	public void close ()
	{
		flush ();
	}
}
