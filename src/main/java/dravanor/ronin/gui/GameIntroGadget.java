/*
 * Shows the game's opening story on a bordered, wallpapered panel that covers the whole area while
 * the client finishes loading, then offers a button that starts play. Another thread signals the
 * end of loading through NotifyDoneLoading, which only sets a flag. The button itself is created
 * later, inside Update or Paint on the drawing path. Because NeedsUpdate always returns true,
 * Update runs on every pass, so the button appears on the first pass after the flag is set.
 * Pressing it hands control back to the client through NotifyStartGame.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Client;
import dravanor.util.Queue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class GameIntroGadget extends Collage 
					  implements GuiEventListener
{
	private Client mClient;

	private BorderScheme mBorderScheme;
	private WallpaperScheme mWallpaperScheme;

	/**
	 * Stays null until loading is done; Checkup tests for null so the button is created and added
	 * just once.
	 */
	private Gadget mDismissButton;

	private Queue mStringQueue;

	/**
	 * Size of the text area: the full size less the border insets and a GAP margin on each side.
	 */
	private int miInsideWidth, miInsideHeight;

	/**
	 * Written by NotifyDoneLoading and read by Checkup; both run under this object's lock, since
	 * Checkup is called only from synchronized methods.
	 */
	private boolean mbDoneLoading;

	private static final int GAP = 10;

	private static Color TEXT_BG_COLOR = Color.yellow;

	private static final String TEXT = 
"Gripping your katana, you patrol the pathways of your dark village.\n" +
"But your sword cannot fight this invader.\n" +
"A child sobs in a shuttered hut:\n" +
"\"Fish!\" she pleads.\n" +
"\"Fish.\"\n" +
"Her cry is stifled by a clump of sticky food.\n" +
"\"This is fish!\", her father urges, \"Eat\"\n" +
"The girl knows it is a weak lie. It is only a wad of rice mashed with old broth.\n" +
"You know it too.\n" +
"\n" +
"In your village, children starve.  Yet nearby, in the courts of the Kokushu; the Great Names shed embroidered silks with every change of fashion, with every change of season, with every meal.  Cruel taxes crush your people in order to buy these luxuries for the nobles.  This is the work of the Jito.  Under the beloved old Kokushu, there was tax, of course.  A fair tax - reluctantly collected and reluctantly paid.  But three years ago, the Kokushu was called into the Emperor's service.  He left his eleven year old son, Umakai, in control of his land.  To protect the boy, he appointed his functionary, the Jito.  Now the bright and noble boy is dimmed.  He is accompanied always by armed thugs.  His whereabouts are never revealed and his vassals speak only to the Jito, who looses wretched tyranny in the boy's name.\n" +
"\n" +
"Last year, the mayor of a local village was chosen to petition far-off Kyoto for justice.  In the capitol, he was ignored. Not so at home.  His reward upon return was crucifixion, along with his wife.  And while they died slowly, each of their children was beheaded before their eyes.  Such is the work of the Jito.\n" +
"\n" +
"No help is coming from Kyoto.  It is time for you to protect your people from injustice.  The Jito has a stone fortress and many well-trained fighters.  And he has put into power ten corrupt vassals.  To each he has given a great castle full of men.  You have but three fighters - three renegade Ronin.  With them you propose to take back this Province.  With three men you will restore freedom to a hundred thousand.\n" +
"\n" +
"(please wait about 1 minute while Ronin finishes loading)";

	
	public GameIntroGadget(int width, int height, Client client)
	{
		super(0, 0, width, height, 0);

		mClient = client;

		mStringQueue = new Queue();

		mBorderScheme = new MarbleBorderScheme();
		mWallpaperScheme = new UmberWallpaperScheme();
		AddBorderAndWallpaper(mBorderScheme, mWallpaperScheme, 0);

		// Example: a width of 640 with left and right insets of 8 gives 640 - 20 - 16 = 604.
		miInsideWidth = width - GAP*2 - mBorderScheme.GetLeftInset() - 
			                                mBorderScheme.GetRightInset();
		miInsideHeight = height - GAP*2 - mBorderScheme.GetTopInset() -
			                                 mBorderScheme.GetBottomInset();

		// Centres the text area by halving the leftover space; with the numbers above, x = 36 >> 1
		// = 18. If the two insets differ, each margin comes out as half of their sum rather than
		// its own inset plus GAP.
		int x = (width - miInsideWidth)>>1;
		int y = (height - miInsideHeight)>>1;
		Gadget text = new LabelGadget(TEXT,
					RoninFont.GetNormal(), 
					x, y, miInsideWidth, 1);
		AddGadget(text);
	}

	/**
	   Marks loading as complete; the play button appears on the next update
	*/
	public synchronized void NotifyDoneLoading()
	{
		mbDoneLoading = true;
	}

	public synchronized void HearEvent(Gadget gadget, GuiEvent event)
	{
		// Only presses of the Play button matter; events from any other gadget are ignored.
		if (gadget == mDismissButton)
		{
			if (event.IsButtonPress())
			{
				mClient.NotifyStartGame();
			}
		}
	}

	private void Checkup()
	{
		// Acts only once loading is done and only while no button exists, so repeated Update and
		// Paint calls never add a second button.
		if (mbDoneLoading && mDismissButton == null)
		{
			mDismissButton = RoninButton.Create(0, 0, 1, "Play Ronin");
			// Centres the button across the whole gadget and sets its bottom edge GAP above the
			// bottom border inset.
			int x = (GetRect().width - mDismissButton.GetRect().width)>>1;
			int y = (GetRect().height
					 - mBorderScheme.GetBottomInset() - GAP
					 - mDismissButton.GetRect().height);
			mDismissButton.SetPosition(x, y);
			mDismissButton.AddListener(this, GuiEvent.BUTTON_PRESS);
			AddGadget(mDismissButton);
			return;
		}
	}

	public synchronized void Update(Graphics g, Rectangle clip, DirtyRectList drawnList)
	{
		// Creates the button, if it is due, before the superclass draws the children, so it is
		// drawn in this same pass.
		Checkup();

		super.Update(g, clip, drawnList);
	}

	public synchronized void Paint(Graphics g, Rectangle clip, DirtyRectList drawnList)
	{
		Checkup();

		super.Paint(g, clip, drawnList);
	}	

	/**
	 * Always true, so Update is called on every pass and Checkup notices the loading flag without
	 * any other trigger.
	 */
	public synchronized boolean NeedsUpdate() { return true; }

}
