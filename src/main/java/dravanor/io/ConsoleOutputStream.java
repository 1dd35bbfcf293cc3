package dravanor.io;

import java.io.OutputStream;

/**
 *	ConsoleOutputStream - outputs text and stuff to a Console.
 */
public class ConsoleOutputStream extends OutputStream
{
	
	private Console mConsole;		// Console to which we write stuff

	/*
		constructor
	*/	
	public ConsoleOutputStream (Console theConsole)
	{
		mConsole = theConsole;
	}

	/*
		write
	 */
	public void write (int iByte)
	{
		// Each byte becomes one char, so multi-byte characters show up as separate characters.
		mConsole.Append ((char)iByte);
	}
	
	/*
		write
	 */
	public void write (byte buf[])
	{
		// Bytes are decoded with the platform default charset.
		mConsole.Append (new String (buf));
	}
	
	/*
		write
	 */
	public void write (byte buf[], int iOffset, int iSize)
	{
		mConsole.Append (new String (buf, iOffset, iSize));
	}

}
