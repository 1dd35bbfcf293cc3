// Stands in for the browser with a Java plug-in that the applets were written for: no such host
// runs on JDK 17, so this one does the host's part and no more.
//
//   java -cp target/classes applethost.AppletHost dravanor.ronin.ClientApplet embedded=1
//
// The first argument names the applet class, the others are its parameters as name=value (width
// and height size the applet, 640x480 by default). The document base and code base are the current
// directory, so an applet finds "Res/" beside it.
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost extends Frame implements AppletStub, AppletContext
{
	public Applet mApplet;
	private Hashtable mParams = new Hashtable();
	private Hashtable mStreams = new Hashtable();
	private URL mBase;
	private boolean mbActive;

	public static void main( String[] args ) throws Exception
	{
		new AppletHost( args );
	}

	public AppletHost( String[] args ) throws Exception
	{
		super( args[0] );
		for ( int i = 1; i < args.length; i++ )
		{
			int eq = args[i].indexOf( '=' );
			mParams.put( args[i].substring( 0, eq ).toLowerCase(), args[i].substring( eq + 1 ) );
		}
		mBase = new File( "" ).getAbsoluteFile().toURI().toURL();
		mApplet = (Applet) Class.forName( args[0] ).newInstance();
		mApplet.setStub( this );
		add( "Center", mApplet );
		addNotify();
		Insets in = insets();
		resize( Integer.parseInt( Param( "width", "640" ) ) + in.left + in.right,
				Integer.parseInt( Param( "height", "480" ) ) + in.top + in.bottom );
		show();
		validate();
		mApplet.init();
		validate();
		mbActive = true;
		mApplet.start();
	}

	private String Param( String pName, String pDefault )
	{
		String s = getParameter( pName );
		return s == null ? pDefault : s;
	}

	public boolean handleEvent( Event evt )
	{
		if ( evt.id == Event.WINDOW_DESTROY )
		{
			mbActive = false;
			mApplet.stop();
			mApplet.destroy();
			dispose();
			System.exit( 0 );
		}
		return super.handleEvent( evt );
	}

	// AppletStub
	public boolean isActive() { return mbActive; }
	public URL getDocumentBase() { return mBase; }
	public URL getCodeBase() { return mBase; }
	public String getParameter( String name ) { return (String) mParams.get( name.toLowerCase() ); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize( int width, int height ) { mApplet.resize( width, height ); }

	// AppletContext
	public AudioClip getAudioClip( URL url ) { return Applet.newAudioClip( url ); }
	public Image getImage( URL url ) { return Toolkit.getDefaultToolkit().getImage( url ); }

	public Applet getApplet( String name )
	{
		return name.equals( getParameter( "name" ) ) ? mApplet : null;
	}

	public Enumeration getApplets()
	{
		Vector v = new Vector();
		v.addElement( mApplet );
		return v.elements();
	}

	public void showDocument( URL url ) { showDocument( url, "_self" ); }
	public void showDocument( URL url, String target ) { System.out.println( "showDocument: " + url + " in " + target ); }
	public void showStatus( String status ) { System.out.println( "showStatus: " + status ); }

	public void setStream( String key, InputStream stream ) { mStreams.put( key, stream ); }
	public InputStream getStream( String key ) { return (InputStream) mStreams.get( key ); }
	public Iterator getStreamKeys() { return mStreams.keySet().iterator(); }
}
