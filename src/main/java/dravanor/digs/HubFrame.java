/*
 * A control window for one Hub, shown only when the hub does not run quietly. Its hostname and
 * port fields are read-only, and its buttons add or remove a parent hub. The hub's periodic Update
 * pushes fresh parent and service listings into the two text areas through SetServiceListString
 * and SetParentListString. Closing the window shuts the hub down and ends the process.
 */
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

public class HubFrame extends Frame
{
  private Hub mHub;

  private Panel mHostPanel;
  private Panel mParentEditPanel;
  private Panel mParentListPanel;
  private Panel mServiceListPanel;
  private Panel mMessagePanel;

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

    mHostPanel = new Panel();
    mParentEditPanel = new Panel();
    mParentListPanel = new Panel();
    mServiceListPanel = new Panel();
    mMessagePanel = new Panel();

    TextComponent textComponent;

    mHostPanel.add( new Label( "Hostname:" ) );
    mHostPanel.add( textComponent = new TextField( hub.GetHostname() ) );
    textComponent.setEditable( false );
    mHostPanel.add( new Label( "Port:" ) );
    mHostPanel.add( textComponent = new TextField( Integer.toString( hub.GetPort() ) ) );
    textComponent.setEditable( false );

		mParentEditPanel.add( new Label( "Hub Hostname:" ) );
		mParentEditPanel.add( mParentName = new TextField( 20 ) );
		mParentEditPanel.add( new Label( "Hub Port:" ) );
      mParentEditPanel.add( mUpdatePort = new TextField( 5 ) );
      mParentEditPanel.add( mAddParentButton = new Button( "Add Hub" ) );
      mParentEditPanel.add( mRemoveParentButton = new Button( "Remove Hub" ) );

    mParentListPanel.add( new Label( "Parent Hubs:" ) );
    mParentListPanel.add( mParentTextArea = new TextArea( 8, 60 ) );

    mServiceListPanel.add( new Label( "Child Services: " ) );
    mServiceListPanel.add( mServiceTextArea = new TextArea( 8, 60 ) ); 	

    mMessagePanel.add( new Label( "Message:" ) );
    mMessagePanel.add( mMessage = new TextField( 50 ) );

    this.add( mHostPanel );
      this.add( mParentEditPanel );
      this.add( mParentListPanel );
      this.add( mServiceListPanel );
      this.add( mMessagePanel );

    mParentTextArea.setEditable( false );
    mServiceTextArea.setEditable( false );
    mMessage.setEditable( false );

    this.resize( 640, 480 );
    this.show();
  }

  /**
   * Add and Remove read the same two fields. Any error is caught and shown in the message field
   * rather than thrown.
   */
  public boolean action( Event event, Object arg )
  {
  	try
  	{
	    if ( event.target == mAddParentButton )
	    {
	    	// Building the record resolves the hostname right away, so an unknown host or a
	    	// non-numeric port fails here and the parent list is left unchanged. AddParent ignores
	    	// a record whose hostname and port are already listed.
	    	HubRecord hub = new HubRecord( mParentName.getText(), Integer.parseInt( mUpdatePort.getText() ) );
	    	mHub.AddParent( hub );
	    	return true;
	    }
	    else if ( event.target == mRemoveParentButton )
	    {
	    	// Removes at most one parent whose hostname and port both match, and does nothing if
	    	// there is no match.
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
   * Called from the hub's Update while it holds the hub's lock, replacing the whole text on each
   * update period.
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
		// The process exits with status 0 even when ShutDown fails; the failure is only printed to
		// standard error.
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
