package dravanor.graphics;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

/**
 *	YesNoDialog - a "yes or no" dialog box.
 */
public class YesNoDialog extends Frame
{
	private FancyPanel mPanel;		// holds controls
	private Button mYes;			// "Yes" button
	private Button mNo;				// "No" button

	private Runnable mAction;		// action to execute

	// insures that only one dialog box can be active at a time
	private static YesNoDialog smDialog;	

	/*
		constructor
	 */
	public YesNoDialog (String strPrompt, Runnable action)
	{
		super ("");
		// A second dialog while one is open returns here, so it gets no controls and is never
		// shown.
		if (smDialog != null)
		{
			// prevent two dialogs from being active
			System.err.println ("Multiple dialog box bug!");
			return;
		}
		smDialog = this;
		mAction = action;

		setLayout (new GridLayout(1, 1));

		super.setForeground (Color.white);

		// Add panel

		add (mPanel = new FancyPanel ("Ui/Wallpaper/blue.jpg"));

		// add prompt at top

		GridBagLayout gbl = new GridBagLayout();
		mPanel.setLayout (gbl);
		SmartGridBagConstraints gbc = new SmartGridBagConstraints();
		FancyLabel lblPrompt =
			new FancyLabel (strPrompt);
		// The prompt spans both columns of row 0, above Yes at column 0 and No at column 1.
		gbc.Set (0, 0, 2, 1);
		gbl.setConstraints (lblPrompt, gbc);
		mPanel.add (lblPrompt);

		// add buttons

		mYes = new Button ("Yes");
		gbc.Set (0, 1, 1, 1);
		gbl.setConstraints (mYes, gbc);
		mPanel.add (mYes);

		mNo = new Button ("No");
		gbc.Set (1, 1, 1, 1);
		gbl.setConstraints (mNo, gbc);
		mPanel.add (mNo);

		// get sized and shown

		resize (220, 100);
		show();
	}

	/*
		action - handle action events
	*/
	public boolean action (Event evt, Object myArg)
	{
		if (evt.target == mYes)
		{
			// run the action
			mAction.run();
			dispose();
			smDialog = null;
			return (true);
		}
		else if (evt.target == mNo)
		{
			dispose();
			smDialog = null;
			return (true);
		}
		else
		{	// don't know that event
			return (false);
		}
	}
	
	/*
		handleEvent - need to handle close event
	*/
	public boolean handleEvent (Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY)
		{
			dispose();
			smDialog = null;
			return (true);
		}

		// all other events handled by super
		return (super.handleEvent (evt));
	}
}
