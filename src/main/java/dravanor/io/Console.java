package dravanor.io;

import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.PrintStream;

/**
 *	Console - like System.out in Windows - a display of text stuff.
 */
public class Console extends Frame
{
	private TextArea mTextArea;	 // display of text
	private int miTrimCount;	 // number of characters trimmed
	private int miExtraCount;	 // number of extra characters displayed
	private int miLength;		 // number of characters in mTextArea
	private static final int WIDTH = 640;		// initial width
	private static final int HEIGHT = 480;		// initial height
	private static final int MAX_LENGTH = 2000;	// max length of text area
	private static Console smDefaultConsole;	// default console
	private static PrintStream smOut;			// default console PrintStream

	/*
		public constructor
	*/
	public Console (String strTitle)
	{
		super (strTitle);
		
		setBackground (Color.lightGray);
		setLayout (new FlowLayout());
		mTextArea = new TextArea (25, 80);
		mTextArea.setEditable (false);
		Container p = new Panel();
		p.add (mTextArea);
		add (p);
		resize (WIDTH, HEIGHT);
		// Called before and after show, so the frame ends up behind other windows once shown.
		toBack();
		show();
		toBack();
	}

	/*
		Append - append a string
	*/
	public void Append (String str)
	{
		// Trim runs before the append, so the text can exceed MAX_LENGTH by one append.
		Trim();
		miLength += str.length();
		mTextArea.appendText (str);
	}
	
	/*
		Append - append a character
	*/
	public void Append (char theChar)
	{
		Trim();
		++miLength;
		mTextArea.appendText (new Character (theChar).toString());
	}

	/*
		Trim - trim the displayed text when it gets too long
	*/
	private void Trim()
	{
		if (miLength >= MAX_LENGTH) {
			int iStart = 0;				
			// Drops the first half of the text and puts a marker line in its place. miExtraCount
			// tracks marker characters so they are not counted as discarded output.
			int iEnd = miLength >> 1;	// trim first half
			miTrimCount += iEnd;
			String strTrim = "[" + (miTrimCount - miExtraCount)
				+ " characters discarded]\n";
			mTextArea.replaceText (strTrim, iStart, iEnd);
			// Worked example: at 2000 characters, 1000 are cut and a 28-character marker is added,
			// leaving 1028. The next trim of 1000 reports 1972, since 28 of the cut characters
			// were the old marker.
			miLength += strTrim.length() - iEnd;
			miExtraCount += strTrim.length();
		}
	}
			
	/*----------------------------------------------------------------
	
		main 
	
	  --------------------------------------------------------------*/	
	public static void main (String pstrArg[])
	{
		new Console ("Console");
	}

	/*
		GetDefaultConsole
	*/
	public static Console GetDefaultConsole()
	{
		if (smDefaultConsole == null)
		{
			smDefaultConsole = new Console ("Default Console");
		}

		return (smDefaultConsole);
	}
	
	/*
		GetDefaultPrintStream
	*/
	public static PrintStream GetDefaultPrintStream()
	{
		if (smOut == null)
		{
			// Created once and wraps the shared default console.
			smOut = new PrintStream (new ConsoleOutputStream
			(GetDefaultConsole()));
		}

		return (smOut);
	}
}
