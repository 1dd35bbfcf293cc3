/*
 * Borderless, screen-sized window owned by a frame. It hosts a Client, opens a LoginFrame, and
 * shuts the client down when q is pressed.
 */
package dravanor.ronin;

import dravanor.util.ResourceManager;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;

public class ClientWindow
	extends Window
{
	Client mClient;

	public ClientWindow( Frame pParent, ResourceManager pRM )
	{
		super( pParent );
		// A Window takes keys only while its owner frame shows and it holds a focusable component.
		pParent.show();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		resize( d.width, d.height );
		setLayout( new GridLayout( 1, 1 ) );
		mClient = new Client( d.width, d.height, this );
		mClient.GetGuiCanvas().setFocusable( true );
		
		show();
		reshape( 0, 0, d.width, d.height );
		toFront();
		requestFocus();
		new LoginFrame( mClient );
	}

	/**
	 * Only lowercase q is handled; any other key returns false so the event is passed on.
	 */
	public boolean keyDown( Event evt, int piKey )
	{
		switch ( piKey )
		{
			case 'q':
				mClient.ShutDown();
				return true;
		}
		return false;
	}
}
