/*
 * A small window that asks for a hub name and port and passes them to the client's Init. On
 * success the window is closed; on failure it stays open and reports the error in a separate
 * OkDialog, so the user can correct the entry and try again.
 */
package dravanor.digs;

import dravanor.graphics.OkDialog;
import dravanor.graphics.SmartGridBagConstraints;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;

public class HubDialog extends Frame
{
  TextField mNameField;
  TextField mPortField;
  Button mOkButton;
  Button mCancelButton;
  ServiceClient mClient;
  private static final int WIDTH = 240;
  private static final int HEIGHT = 160;

  public HubDialog( ServiceClient client )
  {
    super( "Choose a Hub" );
		mClient = client;
    this.setBackground( Color.lightGray );
	  GridBagLayout gbag = new GridBagLayout();
	  SmartGridBagConstraints constraints = new SmartGridBagConstraints();
	  this.setLayout( gbag );
	  mNameField = new TextField( 20 );
	  mPortField = new TextField( 5 );
	  mOkButton = new Button( "Ok" );
	  mCancelButton = new Button( "Cancel" );

		Label nameLabel = new Label( "Name:" );
			constraints.Set( 0,0, 1,1, 25,100 );
			constraints.anchor = GridBagConstraints.EAST;
		gbag.setConstraints( nameLabel, constraints );
		this.add( nameLabel );

	  constraints.Set( 1,0, 1,1, 75,100 );
	  constraints.anchor = GridBagConstraints.WEST;
	  gbag.setConstraints( mNameField, constraints );
	  this.add( mNameField );

		Label portLabel = new Label( "Port:" );
		constraints.Set( 0,1, 1,1, 0,100 );
		constraints.anchor = GridBagConstraints.EAST;
		gbag.setConstraints( portLabel, constraints );
		this.add( portLabel );

	  constraints.Set( 1,1, 1,1, 0,100 );
	  constraints.anchor = GridBagConstraints.WEST;
	  gbag.setConstraints( mPortField, constraints );
	  this.add( mPortField );

		Container buttonPanel = new Panel();
		buttonPanel.add( mOkButton );
		buttonPanel.add( mCancelButton );
		constraints.Set( 0,2, 2,1, 0,100 );
		constraints.anchor = GridBagConstraints.CENTER;
		gbag.setConstraints( buttonPanel, constraints );
		this.add( buttonPanel );

    // The window size and its centered position both use WIDTH and HEIGHT, so changing either
    // constant keeps the window centered.
    this.resize( WIDTH, HEIGHT );
    Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
    // Halving the leftover space centers the window; for example, a 1024x768 screen gives
    // (1024-240)>>1 = 392 and (768-160)>>1 = 304.
    this.move( ((screenDimension.width - WIDTH)>>1), ((screenDimension.height - HEIGHT)>>1) );

    this.show();
  }

  public boolean action( Event evt, Object arg )
  {
  	String strName, strPort;

  	if ( evt.target == mOkButton )
  	{
  		strName = mNameField.getText();
  		strPort = mPortField.getText();
  		// Empty fields are rejected before parsing, so the user gets a prompt rather than a
  		// NumberFormatException.
  		if ( strName == null || strPort == null || strName.length() <= 0 || strPort.length() <= 0 )
				SetMessage( "Please enter a hub name and port." );
			else
  			try
  			{
  				// The window is disposed only if Init returns normally. A non-numeric port makes
  				// parseInt throw before Init is called, which the catch below reports.
  				mClient.Init( strName, Integer.parseInt( strPort ) );
					this.dispose();
  			}
  			catch ( Exception e )
  			{
  				// The exception's class name is included because some exceptions carry no message,
  				// and the entered name is appended for context.
  				SetMessage( e.getClass().getName() + ": " + e.getMessage() + "(" + strName + ")" );
  			}
  		return true;
  	}

  	if ( evt.target == mCancelButton )
  	{
  		this.dispose();
  		return true;
  	}

  	return false;
  }

  public boolean handleEvent( Event evt )
  {
		// Closing the window only disposes of this dialog; the client is left as it is.
		if ( evt.id == Event.WINDOW_DESTROY ) {
			dispose();
			return true;
		}
		return super.handleEvent( evt );
	}

  public synchronized void SetMessage( String message )
  {
		new OkDialog( this, message, true, null );
  }
}
