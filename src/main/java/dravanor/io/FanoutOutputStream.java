/*
 * Copies each write, flush and close to two OutputStreams, first mOut1 then mOut2.
 */
package dravanor.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 *	FanoutOutputStream - sends the same output to two
 *  OutputStreams.
 */
public class FanoutOutputStream extends OutputStream
{
	private OutputStream mOut1, mOut2;		// output streams
	
	/*
		constructor
	 */
	public FanoutOutputStream (OutputStream out1, OutputStream out2)
	{
		mOut1 = out1;
		mOut2 = out2;
	}

	/*
		write
	 */
	public void write (int theByte) throws IOException
	{
		// If the first stream throws, the call stops there and the second stream never gets the
		// data; every other method here keeps the same order.
		mOut1.write (theByte);
		mOut2.write (theByte);
	}

	/*
		write
	 */
	public void write (byte buf[]) throws IOException
	{
		mOut1.write (buf);
		mOut2.write (buf);
	}

	/*
		write
	 */
	public void write (byte buf[], int iOffset, int iSize) throws IOException
	{
		mOut1.write (buf, iOffset, iSize);
		mOut2.write (buf, iOffset, iSize);
	}

	/*
		close
	 */
	public void close() throws IOException
	{
		mOut1.close();
		mOut2.close();
	}

	/*
		flush
	 */
	public void flush() throws IOException
	{
		mOut1.flush();
		mOut2.flush();
	}
}
