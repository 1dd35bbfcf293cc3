package dravanor.ronin;

import dravanor.digs.HubDialog;
import dravanor.digs.ServiceClient;
import dravanor.graphics.OkDialog;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;

/**
 * Asks for the player's name, then the hub through HubDialog. A thread waits for the dialog to
 * close and for the client's loading to end, finds the "Ronin" service and logs in. Errors are
 * shown and the frame stays open to try again; "Play Alone" closes it.
 */
public class LoginFrame
	extends Frame
	implements Runnable
{
	private Client mClient;
	private ServiceClient mServiceClient;
	private HubDialog mHubDialog;
	private TextField mNameField = new TextField( 20 );
	private Button mLoginButton = new Button( "Log In" );
	private Button mAloneButton = new Button( "Play Alone" );
	private Label mStatusLabel = new Label( "Enter your name and choose a hub.", Label.CENTER );

	public LoginFrame( Client pClient )
	{
		super( "Ronin Login" );
		mClient = pClient;
		setBackground( Color.lightGray );
		setLayout( new FlowLayout() );
		add( new Label( "Name:" ) );
		add( mNameField );
		add( mLoginButton );
		add( mAloneButton );
		add( mStatusLabel );
		reshape( 100, 100, 320, 120 );
		show();
		toFront();
	}

	public boolean action( Event evt, Object arg )
	{
		if ( evt.target == mLoginButton )
		{
			if ( mNameField.getText().length() <= 0 )
				new OkDialog( this, "Please enter your name.", true, null );
			else
			{
				mLoginButton.disable();
				mHubDialog = new HubDialog( mServiceClient = new ServiceClient() );
				new Thread( this ).start();
			}
			return true;
		}
		if ( evt.target == mAloneButton )
		{
			dispose();
			return true;
		}
		return false;
	}

	public boolean handleEvent( Event evt )
	{
		if ( evt.id == Event.WINDOW_DESTROY )
		{
			dispose();
			return true;
		}
		return super.handleEvent( evt );
	}

	/**
	 * Runs once per Log In press. A cancelled hub dialog leaves the client uninitialised.
	 */
	public void run()
	{
		try
		{
			while ( mHubDialog.isShowing() )
				Thread.sleep( 200 );
			if ( mServiceClient.IsInitialized() )
			{
				mStatusLabel.setText( "Waiting for Ronin to load..." );
				while ( mClient.GetClientGadget() == null )
					Thread.sleep( 500 );
				mStatusLabel.setText( "Looking for the Ronin server..." );
				mClient.HandleNewServiceClient( mServiceClient );
				mClient.mRoninSPClient.Login( mNameField.getText() );
				dispose();
				return;
			}
		}
		catch ( Exception e )
		{
			new OkDialog( this, "Login", e.getClass().getName() + ": " + e.getMessage(), true, 640, 100, null );
		}
		mStatusLabel.setText( "Try again, or play alone." );
		mLoginButton.enable();
	}
}
