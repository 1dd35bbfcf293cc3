/*
 * Standalone frame entry point. It sets up a resource manager if none was given and queues five
 * resource sets for loading. It then either opens a full-screen ClientWindow or sizes itself and
 * hosts a Client directly. Closing the frame shuts down a Client that it hosts.
 */
package dravanor.ronin;

import dravanor.util.GenericResourceManager;
import dravanor.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;

public class ClientApp
	extends Frame
{
	private Client mClient;
	private static final int MAX_WIDTH = 800;
	private static final int MAX_HEIGHT = 600;

	/**
	 * Starts windowed, with no resource manager supplied.
	 */
	public static void main( String[] args )
	{
		new ClientApp( null, false );
	}

	public ClientApp( ResourceManager pRM, boolean pbFullScreen )
	{
		super( "Ronin" );
		// With no manager given, one is built from the ronin.res system property or a default
		// location, pushed as current and run on its own thread. A manager that is passed in is
		// only pointed at this frame.
		if ( pRM == null )
		{
			// Construct resource manager
			pRM = new GenericResourceManager( System.getProperty( "ronin.res", "file:///C:/Ronin/Res/" ), true, this );
			ResourceManager.PushRM( pRM );
			// Get the ball rolling on resource manager thread
			new Thread( pRM ).start();
		}
		else
		{
			pRM.SetFrame( this );
		}
		// Get the ball rolling for loading resources
		ResourceManager.GetRM().LoadResources( new IntroResourceSet() );
		ResourceManager.GetRM().LoadResources( new UIResourceSet() );
		ResourceManager.GetRM().LoadResources( new MapResourceSet() );
		ResourceManager.GetRM().LoadResources( new CardResourceSet() );
		ResourceManager.GetRM().LoadResources( new BattleResourceSet() );
		
		if ( pbFullScreen )
		{
			new ClientWindow( this, pRM );
		}
		else
		{
			// Clamped to 800 by 600: a 1920x1080 screen gives an 800x600 frame, while a 640x480
			// screen keeps 640x480.
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			if ( d.width > MAX_WIDTH )
				d.width = MAX_WIDTH;
			if ( d.height > MAX_HEIGHT )
				d.height = MAX_HEIGHT;
			reshape( 0, 0, d.width, d.height );
			setLayout( new GridLayout( 1, 1 ) );
			show();
			layout();
			toFront();
			requestFocus();
			// The client gets only the area inside the frame borders; insets are read after show,
			// once the frame is displayed.
			Insets insets = insets();
			mClient = new Client( d.width - insets.left - insets.right,
													  d.height - insets.top - insets.bottom, this );
		}
	}

	public boolean handleEvent( Event evt )
	{
		switch ( evt.id )
		{
			// In full-screen mode mClient stays null here, because the ClientWindow owns the
			// Client.
			case Event.WINDOW_DESTROY:
				if ( mClient != null )
					mClient.ShutDown();
		}
		return super.handleEvent( evt );
	}
}
