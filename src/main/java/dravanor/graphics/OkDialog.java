package dravanor.graphics;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;

/**
 * A Frame used as a message box. The given user is disabled while it is open and re-enabled when
 * OK or the close box closes it.
 */
public class OkDialog extends Frame
{
  Panel        mPanel;
  Button       mOkButton;

  // Defaults.
  public static final int DEFAULT_WIDTH  = 400;
  public static final int DEFAULT_HEIGHT = 100;
  public static final String DEFAULT_TITLE = "";

  // Opt.
  DialogBoxUser mUser;  // Who opened the dialog..

  //-- Constructors ------------------------------------------------------------

  // User wants default size and title.
  public OkDialog(Frame lockingFrame, String text, boolean addOkButton, 
                  DialogBoxUser user)
  {
    super(DEFAULT_TITLE);
    Init(lockingFrame, text, addOkButton, DEFAULT_WIDTH, DEFAULT_HEIGHT, user);
  }

  // User wants specific size and title.
  public OkDialog(Frame lockingFrame, String title, String text, boolean addOkButton, 
                  int width, int height, DialogBoxUser user)
  {
    super(title);
    Init(lockingFrame, text, addOkButton, width, height, user);
  }

  //-- Overrides ---------------------------------------------------------------

  public boolean action(Event e, Object arg)
  {
    // mOkButton is null when no button was requested, and the check keeps a null target from
    // matching.
    if (mOkButton != null && e.target == mOkButton)
    {
      dispose();  // Kill ourself.
      if (mUser != null)  // Who opened us?
        mUser.Enable();
      return true;
    }
    
    return false;
  }

  // Because Close is not included in an actionEvent.
  public boolean handleEvent(Event e)
  {
    // The close box must re-enable the user just as OK does, or the user stays disabled.
    if(e.id == Event.WINDOW_DESTROY)
    {
      dispose();
      if (mUser != null)
        mUser.Enable();
      return true;
    }

    return super.handleEvent(e);
  }

  //-- Private methods ---------------------------------------------------------

  private void Init(Frame lockingFrame, String text, boolean addOkButton, 
    int width, int height, DialogBoxUser user)
  {
    // Disable the user.
    if ((mUser = user) != null)  // We were spawned by someone.
      mUser.Disable();

    // Set up our layout.
    setForeground(Color.white);
    // A one-cell grid makes the wallpaper panel fill the whole frame.
    setLayout(new GridLayout(1, 1));
    mPanel = new FancyPanel("Ui/Wallpaper/blue.jpg");
    GridBagLayout gb = new GridBagLayout();
    mPanel.setLayout(gb);
    SmartGridBagConstraints c = new SmartGridBagConstraints();
    add(mPanel);

    FancyLabel label;
    // Add our message text.
    label = new FancyLabel(text);
    c.Set(0, 0);
    gb.setConstraints(label, c);
    mPanel.add(label);

    // Add a less ugly OK button, if requested
    if(addOkButton)
    {
		mOkButton = new Button("Ok");
		c.Set(0, 1);
		gb.setConstraints(mOkButton, c);
		mPanel.add(mOkButton);
    }

    // Center over the parent, keeping the top-left corner on screen.
    Dimension parentDim = lockingFrame.size();
    Point parentLoc = lockingFrame.location();
    // Centers over the frame: a frame at x 100 that is 600 wide, with width 400, gives x 200.
    int x = parentLoc.x + ((parentDim.width - width) >> 1);
    int y = parentLoc.y + ((parentDim.height - height) >> 1);
    // Clamping keeps the top-left corner on screen when the dialog is larger than the frame.
    if (x < 0) x = 0;
    if (y < 0) y = 0;
    reshape(x, y, width, height);
    
    // show and position the dialog
    show();
    toFront();
    requestFocus();
  }
}
