package dravanor.digs;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;

/**
 * Status window for one Hub. It shows the hub's host and port, lets the user add or remove
 * parents, and shows the lists Hub.Update pushes in.
 */
public class HubFrame extends Frame
{
  private Hub mHub;

  private Panel mPanel1;
  private Panel mPanel2;
  private Panel mPanel3;
  private Panel mPanel4;
  private Panel mPanel5;

  private TextArea mParentTextArea;
  private TextArea mServiceTextArea;
  private TextField mParentName;
  private TextField mUpdatePort;
  private Button mAddParentButton;
  private Button mRemoveParentButton;
  private TextField mMessage;

  public HubFrame( Hub hub )
  {
	  super( "DIGS Hub" );
    mHub = hub;

    this.setBackground( Color.lightGray );
    this.setLayout( new FlowLayout() );

    mPanel1 = new Panel();
    mPanel2 = new Panel();
    mPanel3 = new Panel();
    mPanel4 = new Panel();
    mPanel5 = new Panel();

    TextComponent textComponent;

    mPanel1.add( new Label( "Hostname:" ) );
    // Host and port are read once here; the hub never changes them.
    mPanel1.add( textComponent = new TextField( hub.GetHostname() ) );
    textComponent.setEditable( false );
    mPanel1.add( new Label( "Port:" ) );
    mPanel1.add( textComponent = new TextField( Integer.toString( hub.GetPort() ) ) );
    textComponent.setEditable( false );

		mPanel2.add( new Label( "Hub Hostname:" ) );
		mPanel2.add( mParentName = new TextField( 20 ) );
		mPanel2.add( new Label( "Hub Port:" ) );
      mPanel2.add( mUpdatePort = new TextField( 5 ) );
      mPanel2.add( mAddParentButton = new Button( "Add Hub" ) );
      mPanel2.add( mRemoveParentButton = new Button( "Remove Hub" ) );

    mPanel3.add( new Label( "Parent Hubs:" ) );
    mPanel3.add( mParentTextArea = new TextArea( 8, 60 ) );

    mPanel4.add( new Label( "Child Services: " ) );
    mPanel4.add( mServiceTextArea = new TextArea( 8, 60 ) ); 	

    mPanel5.add( new Label( "Message:" ) );
    mPanel5.add( mMessage = new TextField( 50 ) );

    this.add( mPanel1 );
      this.add( mPanel2 );
      this.add( mPanel3 );
      this.add( mPanel4 );
      this.add( mPanel5 );

    mParentTextArea.setEditable( false );
    mServiceTextArea.setEditable( false );
    mMessage.setEditable( false );

    this.resize( 640, 480 );
    this.show();
  }

  public boolean action( Event event, Object arg )
  {
  	try
  	{
	    if ( event.target == mAddParentButton )
	    {
	    	// HubRecord resolves the name at once. An unknown host or non-numeric port lands in
	    	// the catch below and leaves the parents unchanged.
	    	HubRecord hub = new HubRecord( mParentName.getText(), Integer.parseInt( mUpdatePort.getText() ) );
	    	mHub.AddParent( hub );
	    	return true;
	    }
	    else if ( event.target == mRemoveParentButton )
	    {
	    	// Removal needs the host name exactly as it was typed when the parent was added.
	    	mHub.RemoveParent( mParentName.getText(), Integer.parseInt( mUpdatePort.getText() ) );
	    	return true;
	    }
	  }
	  catch ( Exception e )
	  {
	  	SetMessage( "Exception: " + e.getMessage() );
    	return true;
	  }

    return false;
  }

  /**
   * Called from Hub.Update on the update thread.
   */
  void SetServiceListString( String listString )
  {
    mServiceTextArea.setText( listString );
  }

  void SetParentListString( String listString )
  {
    mParentTextArea.setText( listString );
  }

  public void SetMessage( String message )
  {
    mMessage.setText( message );
  }
	
	public boolean handleEvent( Event evt )
  {
		// Closing the window shuts the hub down and ends the process with 0, even if ShutDown
		// fails.
		if ( evt.id == Event.WINDOW_DESTROY )
  	{
			// hide the window before shutting down
			this.hide();
			
			// shut down the hub before exiting
			try
			{
				mHub.ShutDown();
			}
			catch ( Exception e )
			{
			  System.err.println( "Hub problem shutting down: " + e.getMessage() );
			}

			System.exit( 0 );
		}
		
		return super.handleEvent( evt );
	}
}
