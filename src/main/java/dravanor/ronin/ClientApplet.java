/*
 * Browser entry point. init installs an applet resource manager and a loading-status panel, then
 * starts a thread that redirects the log stream so each line also appears in the status field.
 * Applet parameters decide whether the client is embedded in the applet or a full-screen or
 * windowed ClientApp is opened. Afterwards a sibling front-end applet is stopped if the page has
 * one.
 */
package dravanor.ronin;

import dravanor.graphics.FancyLabel;
import dravanor.graphics.FancyPanel;
import dravanor.io.FanoutOutputStream;
import dravanor.io.LineBufferingOutputStream;
import dravanor.util.AppletResourceManager;
import dravanor.util.ResourceManager;
import dravanor.util.StringHandler;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.TextField;
import java.io.PrintStream;

public class ClientApplet
	extends Applet
	implements StringHandler, Runnable
{
	private Client mClient;
	private ResourceManager mRM;
	private TextField mStatus;
	private Thread mThread;

	private static final Color BG_COLOR = new Color( 2, 30, 165 ); // blue
	private static final Color FG_COLOR = Color.white;

	public void init()
	{
		// Pushed before anything loads, so ResourceManager.GetRM returns it for the embedded
		// client and for any ClientApp built later.
		mRM = new AppletResourceManager( this, getDocumentBase() );
		ResourceManager.PushRM( mRM );
		
		setBackground( BG_COLOR );
		setForeground( FG_COLOR );
		setLayout( new GridLayout( 1, 1 ) );

		Container panel = new FancyPanel( "Ui/Wallpaper/blue.jpg" );
		panel.setLayout( new FlowLayout() );
		FancyLabel label = new FancyLabel( "Ronin loading status:" );
		panel.add( label );
		mStatus = new TextField( 60 );
		mStatus.setEditable( false );
		panel.add( mStatus );
		
		add( panel );
		layout();

		mThread = new Thread( this );
		mThread.start();
	}

	public void destroy()
	{
		if ( mThread.isAlive() )
			mThread.stop();
	}

	public void run()
	{
		// Log output is split between this applet's HandleString, one line at a time, and the
		// previous print stream, so messages still reach the old output.
		ResourceManager.SetPrintStream( new PrintStream( new FanoutOutputStream( new LineBufferingOutputStream( this ), ResourceManager.GetPrintStream() ) ) );
		String str = getParameter( "embedded" );
		// Only the value 1 selects a mode; other numbers fall through, and a non-numeric value
		// throws NumberFormatException on this thread.
		if ( str != null && Integer.parseInt( str ) == 1 )
		{
			Dimension d = size();
			mClient = new Client( d.width, d.height, this );
			remove( 0 ); // the status panel gives the client's canvas the whole applet
			validate();
		}
		else
		{
			str = getParameter( "fullscreen" );
			if ( str != null && Integer.parseInt( str ) == 1 )
			{
				// The same manager is passed on, so ClientApp does not build its own.
				new ClientApp( mRM, true ).toFront();
			}
			else
			{
				new ClientApp( mRM, false ).toFront();
			}
		}
		Applet frontEnd = getAppletContext().getApplet( "RoninFrontEnd" );
		if ( frontEnd != null )
			frontEnd.stop();
	}

	/**
	 * Receives each buffered log line; the field shows only the latest one.
	 */
	public void HandleString( String pStr )
	{
		mStatus.setText( pStr );
	}
}
