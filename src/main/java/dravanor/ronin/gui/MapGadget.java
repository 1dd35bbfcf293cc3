package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.SpyGlass;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.Army;
import dravanor.ronin.Battle;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Kokushi;
import dravanor.ronin.character.Guide;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;
import dravanor.util.UpdateEvent;
import dravanor.util.UpdateHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.util.Enumeration;

/** Shown by the ClientGadget when you click the map button 
	
	Contains the map showing your forces in the form of a yellow
	flag which can move from one castle to another, or besiege an enemy castle.
	
	Clicking on a castle displays a summary of it on a frame on the right
	of the screen and brings up a menu allowing you to move
	the yellow flag to the castle or attack the castle.
	
	To see inside the castle, one clicks Enter on that menu
*/
public class MapGadget
	extends Collage
	implements UpdateHandler, GuiEventListener,
		ImageObserver, HelpProvider
{
	private final static String HELP_TITLE = "The Map";
	private final static String HELP_TEXT = "Use the map to plan and execute your strategy. Your army, represented by a bright yellow banner, can be ordered to move to a nearby conquered castle or to lay siege to a nearby enemy castle by clicking on the castle. If a castle has been conquered or a battle is in progress, you can see inside the castle by choosing Enter from the castle menu.";
	private final static String HELP_NEED_TROOPS = "You must have living troops in your army to move.";
	
	private final static Color
		INFO_GADGET_COLOR = new Color(49, 140, 115),
		INFO_GADGET_TEXT_BACKDROP_COLOR = new Color (180, 130, 0);
	
	private final static int
		MIDDLE_TIME				= 50;
	
	/** Time delay between clicking on a castle/army and popping up the Target Menu associated with it. */
	private final static int TARGET_CURSOR_DELAY			= 100;
	
	/** The distance that an army stops from a castle when ordered to advance on it */
	private final static int ARMY_CASTLE_DIST			= 16;
	
	// The possible actions that can be done on a castle/army gadget
	public final static int
		FLAG_MOVE		= 1,
		FLAG_ATTACK		= 2,
		FLAG_ENTER		= 4,
		FLAG_MERGE		= 8,
		FLAG_SELECT		= 16;
		
	public final static int
		TARGET_MENU_Z_ORDER = 9;
	
	private final static int	
		CARD_PANEL_WIDTH	= 240,
		GAP_WIDTH			= 10,
		NAME_Y				= 20,
		CARD_Y				= 40,								// Y of the top of the card part of the panel
		TEXT_Y				= 200;								// Y of the text part
	
	private Client						mClient;
	private ClientGadget			mClientGadget;
	
	private Collage					mCardCollage;
	
	
	// The collages that hold the map
	// and castles and armies that are on it.
	public SpriteBag				mWorld;
	private SpyGlass				mViewPort;
	
	
	// Small images that are seen on the info card...
	private static Image
		smTitleImage,					// The title image
		smArmyImage,					// The Army Banner
		smMapImage;					// The map
	
	private Collage				mTargetMenu;					// The menu that pops up when we click on a castle or army (if allowed)...
	
	// For showing info:
	private ImageGadget		mCardImageGadget;
	
	private Collage				mBackground;					// The backdrop of the world -- the map image and the castle territories
	private ImageGadget		mBackgroundImageGadget;		// The map Image
	
	private ImageGadget		mKanjiImageGadget;
	
	private LabelGadget		mNameLabelGadget,
								mCardLabelGadget;
	
	private Wallpaper2			mCardCollageWallpaper;
	
	private boolean			mbHelped;						// Has the user been given help yet
	
	private Gadget				mAttackRollOver,
								mMoveRollOver,
								mEnterRollOver,
								mMergeRollOver,
								mSelectRollOver;

	public Army		
						mCurrentArmy;						// The army we're using now
						
	public Object		
						mCurrentTarget;						
	public boolean		
						mbTargetMenuUp 					= false;	// Is the target menu up...
						
	public int			
						miDefaultOrder;
	
	private Rectangle	mViewPortRect;
						
	private final static int LABEL_Y = 190;
						
	/**
		c	The Client using this gadget
	*/
	public MapGadget(int x, int y, int w, int h, int z, GuiFont cardFont, Client c, ClientGadget clientGadget)
	{
		super(x, y, w, h, z);
		
		mClient = c;
		mClientGadget = clientGadget;
		
		mCurrentTarget = null;
		mCurrentArmy = null;
		
		try
		{
			// The three images are static and loaded only once, when the first instance is built.
			// Later instances reuse them, and CreateFrames and CreateMapArea read their sizes.
			if (smTitleImage == null)
			{
				smTitleImage = ResourceManager.GetRM().GetImage("Map/MapTitle.gif", true);
				smArmyImage = ResourceManager.GetRM().GetImage("Map/Army.jpg", true);
				smMapImage = ResourceManager.GetRM().GetImage("Map/terri_bg.gif", true);
			}
		
			// Each menu item carries its order flag as an Integer tag. HearEvent reads the tag
			// back and passes it to DoOrder, so the tag must match the item's label.
			mAttackRollOver = MakeRollOver("Attack"); 	mAttackRollOver.SetTag(new Integer(FLAG_ATTACK));
			mMoveRollOver = MakeRollOver("Move"); 		mMoveRollOver.SetTag(new Integer(FLAG_MOVE));
			mEnterRollOver = MakeRollOver("Enter"); 		mEnterRollOver.SetTag(new Integer(FLAG_ENTER));
			mMergeRollOver = MakeRollOver("Join"); 			mMergeRollOver.SetTag(new Integer(FLAG_MERGE));
			mSelectRollOver = MakeRollOver("Select");		mSelectRollOver.SetTag(new Integer(FLAG_SELECT));
		}
		catch (MalformedURLException e)
		{
			mClient.HandleException(e);
		}
		
		// Both frames and the map area must exist before Reset, which fills mWorld and mBackground
		// and touches the card collage.
		CreateFrames(w, h, cardFont);
		CreateMapArea(w, h);
		
		AddListenerTypes(GuiEvent.MASK_MOUSE);
		
		Reset();
	}
	
	/**
		w/h		Size of the area to put the frames and map in
	
		This is where we build the info card collage shown in the frame on the right of the panel...
	*/
	private void CreateFrames(int w, int h, GuiFont cardFont)
	{
		int infoHeight, infoWidth;
		
		infoHeight = mClientGadget.GetInfoRect().height;
		infoWidth = mClientGadget.GetInfoRect().width;
		
		// Create the panel which shows the card that has the flag / castle and the flag / castle name
		mCardCollage = new Collage(0, 0, infoWidth, infoHeight, 0, true);
		mCardCollage.AddGadget(mCardCollageWallpaper = new Wallpaper2(0, 0, infoWidth, infoHeight, -3, mClientGadget.GetUmberScheme()));
		
		
		Image kanjiImage = mClientGadget.GetKanjiImage();
		
		// Centres the kanji horizontally and keeps it GAP_WIDTH above the bottom. For example, a
		// 240 wide panel and a 100 wide image give x = 70.
		mCardCollage.AddGadget(mKanjiImageGadget = new ImageGadget(kanjiImage, (infoWidth - kanjiImage.getWidth(null)) >> 1, infoHeight - kanjiImage.getHeight(null) - GAP_WIDTH, -2));
		
		// Create the name of the flag. It is added last so it sits on top of the other card parts...
		mNameLabelGadget = new LabelGadget(" ", cardFont, 0, 0, 1);
		int x = (infoWidth - mNameLabelGadget.GetRect().width) >> 1;
		mNameLabelGadget.SetPosition(x, NAME_Y);
		
		// Add the image card part of the info squib
		x = (infoWidth - smTitleImage.getWidth(null)) >> 1;
		mCardImageGadget = new ImageGadget(smTitleImage, x, CARD_Y, 1);
		mCardCollage.AddGadget(mCardImageGadget);
		
		// Add the text of the info squib
		mCardLabelGadget = new LabelGadget(" ", cardFont, 
					GAP_WIDTH, TEXT_Y,
					infoWidth - GAP_WIDTH, 1,
					true);		// Wrap It Please
		
		mCardCollage.AddGadget(mCardLabelGadget);
		
		// Add the name of the info squib
		mCardCollage.AddGadget(mNameLabelGadget);
	}
	
	/** Create the map area & and add the world to the MapGadget.
	panelWidth/panelHeight	The size of the panel the map is to be displayed on
	*/
	private void CreateMapArea(int panelWidth, int panelHeight)
	{
		int mapWidth, mapHeight;
		int width, height;
		
		mapWidth = smMapImage.getWidth(null);
		mapHeight = smMapImage.getHeight(null);
		
		// The world is at least as large as the panel. A smaller map is centred inside it, so a
		// 600x400 map on a 640x480 panel sits at (20, 40).
		width = Math.max(mapWidth, panelWidth);
		height = Math.max(mapHeight, panelHeight);
		
		mBackground = new Collage(0, 0, 0);
		
		mBackgroundImageGadget = new ImageGadget(smMapImage, 0, 0, -1);
		mBackground.AddGadget(mBackgroundImageGadget);
		
		
		mWorld = new SpriteBag(mBackground, (width - mapWidth) >> 1, (height - mapHeight) >> 1, mapWidth, mapHeight, 1);
		
		Gadget world;
		
		// The wallpapered container is needed only when the map is smaller than the panel in some
		// direction.
		if ((width == mapWidth) && (height == mapHeight))
		{
			world = mWorld;
		}
		else
		{
				// Create the container collage for the world, spruce it up with Wallpaper...
			Collage worldContainer = new Collage(0, 0, 0);
			worldContainer.AddGadget(new Wallpaper2(0, 0, width, height, -1, mClientGadget.GetDarkUmberScheme()));
			worldContainer.AddGadget(mWorld);
			
			world = worldContainer;
		}
		
		// So we don't have to re-render BackGround image onto the panel backdrop each refresh redraw
		// just re-draw changes... is cool...
		world.LatchDisplayState();
		
		mViewPort = new SpyGlass(0, 0, panelWidth, panelHeight, 1, world, 0, 0);
		// Scrolling moves one sixteenth of the panel per step, which is 40 pixels for a 640 wide
		// panel.
		mViewPort.SetDelta(panelWidth >> 4, panelHeight >> 4);
		AddGadget(mViewPort);
	}
	
	public void Reset()
	{
			// Remove all castles and armies!
		mWorld.RemoveAll();
		// RemoveAll also drops the map image, so it is added back before the territories, which
		// are then added on top of it.
		mBackground.RemoveAll();
		mBackground.AddGadget(mBackgroundImageGadget);
		
			// Add the castles and armies of the player
		AddCastlesAndArmies();

		SetInfoGadget(null);
	}
	
	/**
		Sets the Info (right hand panel gadget) to the gadget info (if info is a castle or army)
		If info is null, does nothing at all.
	*/
	public void SetInfoGadget(Object info)
	{
		if (info == null)
			return;

		// This clears the previous army's character tiles along with the fixed card parts. The
		// fixed parts are added back at the end.
		mCardCollage.RemoveAll();
		
		Image image = null;
		String description = null, name = null;
				
		if (info != null)
		{
			if (info instanceof Castle)
			{
				Castle c = (Castle)info;
				
				description = c.mDescription;
				name = c.mName;
				
				try
				{
					image = ResourceManager.GetRM().GetImage(c.mImageName, false);
				}
				catch (MalformedURLException e)
				{
					mClient.HandleException(e);
				}
				
				// Lets imageUpdate put the castle image on the card once it has fully loaded.
				mCardImageGadget.mObserver = this;
				
				if (mCurrentArmy != null)
					CheckGuides(mCurrentArmy, c);
			}
			else if (info instanceof Army)
			{
				Army a = (Army)info;
				image = smArmyImage;
				
				description = "";
				name = "Troops in " + (a.mbIsCaravan ? "Caravan" : "Army");
				
				Enumeration e = a.GetCharacters().GetEnumeration();
				Gadget g;
				
				// Tiles start 15 pixels below TEXT_Y when GAP_WIDTH is 10. Each row keeps a
				// GAP_WIDTH margin on both sides.
				int x = GAP_WIDTH, y = TEXT_Y + 3 * GAP_WIDTH / 2, w = mCardCollage.GetRect().width - 2 * GAP_WIDTH;
				
				while (e.hasMoreElements())
				{
					RoninCharacter c = (RoninCharacter)e.nextElement();
					
					g = new RollOverGadget(c.mTileImage, c.mAttackImage, x, y, 4);
					
					x += g.GetRect().width;
					// Wraps once another tile of this width would cross the right margin. A 240
					// wide card with 32 pixel tiles holds 6 per row: after the sixth tile, 192 >
					// 188.
					if (x - GAP_WIDTH > w - g.GetRect().width)
					{
						x = GAP_WIDTH;
						y += g.GetRect().height;
					}
					
					mCardCollage.AddGadget(g);
				}
				
				CheckGuides(a);
			}
		}
		
		mCardImageGadget.SetImage(image);
		mCardLabelGadget.SetText(description);
		mNameLabelGadget.SetText(name);
		
		// The label's width changes with its text, so it is centred again after SetText.
		int x = (mCardCollage.GetRect().width - mNameLabelGadget.GetRect().width) >> 1;
		mNameLabelGadget.SetPosition(x, NAME_Y);
		
		// The fixed card parts go back after any character tiles added above.
		mCardCollage.AddGadget(mCardCollageWallpaper);
		mCardCollage.AddGadget(mKanjiImageGadget);
		mCardCollage.AddGadget(mCardImageGadget);
		mCardCollage.AddGadget(mCardLabelGadget);
		mCardCollage.AddGadget(mNameLabelGadget);
	}
	
	/** 	Add the client's castles and the player's armies to the map.
	
		We set some of the variables as follows:
			mCurrentArmy
			mCurrentTarget
		
	*/
	public void AddCastlesAndArmies()
	{
		mCurrentArmy = null;						// So we know it's a fresh start
		mCurrentTarget = null;
	
		Castle tempCastle;	
		for (int j = 0; j < mClient.mCastles.size(); j++)
		{
			// Add the castle itself..
			tempCastle = (Castle)mClient.mCastles.elementAt(j);
			mWorld.AddGadget(tempCastle.mGadget);
			
			// Add its territory, so that when we hover the mouse over it, we see the name of its territory appear
			mBackground.AddGadget(tempCastle.mTerritoryGadget);
		}
		
		Enumeration enu = mClient.mPlayer.mArmies.GetEnumeration();
		Army a;
		
		while (enu.hasMoreElements())
		{
			a = (Army)enu.nextElement();
			
			mWorld.AddGadget(a.mGadget);
		}
		
		// mCurrentArmy was cleared above, so this always selects the first army that Peek returns.
		// If that is not an Army, DoOrder does nothing and mCurrentArmy stays null.
		if (mCurrentArmy == null)
		{
			DoOrder(FLAG_SELECT, mClient.mPlayer.mArmies.Peek());
			
			if (mCurrentArmy != null)
				mViewPort.SetOrigin(mCurrentArmy.mPosition.x - (mViewPort.GetRect().width >> 1), mCurrentArmy.mPosition.y - (mViewPort.GetRect().height >> 1));
		}

	}
	
	/**	Do an order by issuing a command to the mCurrentArmy
		order	The order from the kinds listed above
		target	The object on the map the order is for (the castle to move to, attack or enter,
						or the army to join or select)
	*/
	public void DoOrder(int order, Object target)
	{
		// Zero means no action was chosen.
		if (order == 0)
			return;
			
		if (target instanceof Castle)
		{	// Do the order to a castle
			Castle castle = (Castle)target;	
			Point destinationPoint;
				
			switch (order)
			{
				case FLAG_ATTACK:
				case FLAG_MOVE:
					// Requires a current army. Clearing mDestinationArmy keeps an earlier merge
					// target from lingering.
					mCurrentArmy.mDestinationArmy = null;
					mCurrentArmy.mDestinationCastle = castle;
					
					int x, y;					// The final X, Y of the army once it arrives at the target
					
					// The army stops ARMY_CASTLE_DIST up and left of the castle, or down and right
					// when that would go below zero. A castle at (100, 8) gives (84, 24).
					if (castle.mLocation.x >= ARMY_CASTLE_DIST)
						x = castle.mLocation.x - ARMY_CASTLE_DIST;
					else
						x = castle.mLocation.x + ARMY_CASTLE_DIST;
						
					if (castle.mLocation.y >= ARMY_CASTLE_DIST)
						y = castle.mLocation.y - ARMY_CASTLE_DIST;
					else
						y = castle.mLocation.y + ARMY_CASTLE_DIST;
					
					destinationPoint = new Point(x, y);
						
					mCurrentArmy.mDestination = destinationPoint;

					break;
					
				case FLAG_ENTER:
				
					mClient.GetClientGadget().ShowCastle(castle);
					break;
			}
		}
		else if (target instanceof Army)
		{
			// Merger...
			Army a = (Army)target;
				
			switch (order)
			{
				case FLAG_MERGE:
					mCurrentArmy.mDestinationArmy = a;
					// The merge heads for the army's position as it is now. A later move of that
					// army does not update this point.
					mCurrentArmy.mDestinationCastle = a.mHomeCastle;
					mCurrentArmy.mDestination = new Point(a.mPosition.x, a.mPosition.y);
					break;
				
				case FLAG_SELECT:
					// The spotlight moves from the old army to the newly selected one.
					if (mCurrentArmy != null)
						mCurrentArmy.SetSpotLight(false);
					mCurrentArmy = a;
					mCurrentArmy.SetSpotLight(true);
					SetInfoGadget(mCurrentArmy);
					break;
			}
			
		}
	}
	
	/** 	Parameters
			a  		The army doing the action
			target  The castle / flag that was clicked on
			
		Return
			a series of flags describing what we can/cannot do...
	*/
	public int GetActions(Army a, Object target)
	{
		int actions = 0;
		
		// Can we select it:
		// (watch out for careless commands like attempt to move flag on top of flag, or flag is empty)
		if (target instanceof Castle)
		{
			Castle c = (Castle)target;
			
			if (a != null)
			{
				if (a.CanAttack(c))
					actions |= FLAG_ATTACK;
					
				if (a.CanMoveTo(c))
					actions |= FLAG_MOVE;
			}
			
			// Own castles can always be entered. Another owner's castle can be entered only while
			// a battle by one of the player's armies is on there.
			if (c.GetOwnerID() != mClient.mPlayer.miID)
			{
				Enumeration enu = mClient.GetBattles();
				Battle b;
				
				while (enu.hasMoreElements())
				{
					b = (Battle)enu.nextElement();
					
					if ((c == b.mCastle) && (b.mArmy.mOwner.miID == mClient.mPlayer.miID))
					{
						actions |= FLAG_ENTER;
						break;
					}
				}
			}
			else
				actions |= FLAG_ENTER;
		}
		else if (target instanceof Army)
		{
			// a must not be null in this branch, because its characters are read below.
			if (!target.equals(a))				// can't "click" on yourself
			{
				if ((a.GetCharacters().CountAliveCharacters() != 0))
				{
					Army dest = (Army)target;
					
					// Merging needs an army that is standing still and shares or connects to this
					// army's home castle.
					if ((dest.mDestination == null) &&
						((dest.mHomeCastle == a.mHomeCastle) || 
						(mClient.mCastleGraph.AreConnected(a.mHomeCastle, dest.mHomeCastle))))
					{
						actions |= FLAG_MERGE;
					}
				}
				
				// Any other army can be selected, even when merging is not offered.
				actions |= FLAG_SELECT;
			}
		}

		return actions;
	}
	
	/** Removes the army from the map; if it was the current army, currentArmy takes its place */
	public void RemoveArmy(Army a, Army currentArmy)
	{
		mWorld.RemoveGadget(a.mGadget);
		
		// When the current army is removed, currentArmy must not be null, because it takes the
		// spotlight.
		if (a == this.mCurrentArmy)
		{
			mCurrentArmy = currentArmy;
			mCurrentArmy.SetSpotLight(true);
		}
	}
	
	/**
		Creates a rollover gadget containing the text s and returns it
	*/
	private Gadget MakeRollOver(String s)
	{
		Gadget g;
		
		g = MenuItem.Create(s);
		
		// Listens for mouse up, the bit HearEvent tests before carrying out an order.
		g.AddListener(this, GuiEvent.MOUSE_UP);
		
		return g;
	}

	public synchronized void HearEvent(Gadget g, GuiEvent e)
	{
			// Remove the target menu when the mouse leaves it....
		if ((g == mTargetMenu) && (e.miType == GuiEvent.MOUSE_EXIT))
		{
			RemoveTargetMenu();
			return;
		}
		
			// Carry out the order tagged on the chosen menu item...
		if ((g instanceof RollOverGadget) && 
			((e.miType & GuiEvent.MOUSE_UP) != 0) && 
			(g.GetTag() instanceof Integer))
		{
			// The target is the one SetTargetMenu stored as the menu's tag.
			DoOrder(
				((Integer)g.GetTag()).intValue(),
				mTargetMenu.GetTag());
				
			RemoveTargetMenu();
		}
	}

	/** 
		Remove the target menu from the mWorld, if it's in the World.
	*/
	public void RemoveTargetMenu()
	{
		if (mTargetMenu != null)
		{
			if (mbTargetMenuUp)
			{
				mWorld.RemoveGadget(mTargetMenu);
				mbTargetMenuUp = false;
			}
				
			mTargetMenu = null;
		}
	}
	
	/**
		Bring up the target menu contained in the mTargetMenu variable.
		Sets mbTargetMenuUp to true so we know it's popped up...
		If the menu is already up or mTargetMenu == null nothing is done.
	*/
	private void ShowTargetMenu()
	{
		if ((mTargetMenu == null) || (mbTargetMenuUp == true))
			return;
		
		// The mouse move group includes mouse exit, the event type HearEvent uses to close the menu.
		mTargetMenu.AddListener(this, GuiEvent.MASK_MOUSE_MOVE);
		mWorld.AddGadget(mTargetMenu);
		mbTargetMenuUp = true;
	}
	
	/** Given a list of options representing the actions of an army clicking on a target, set up
	the mTargetMenu with these options and send an update event via the realtime queue... 
	
	possible	The action flags (above) that can be done on this target
	target		The castle or army we're clicking on
	x, y		The mouse coords (relative to mWorld)
	*/
	public synchronized void SetTargetMenu(int possible, Object target, int x, int y)
	{
			// Could already have a menu... i.e. missed hearing move event when it should have gone away...
		RemoveTargetMenu();

			// Push the RollOvers into the menu
		mTargetMenu = new Collage(x, y, TARGET_MENU_Z_ORDER);
		
		if ((possible & FLAG_ATTACK) != 0)
			mTargetMenu.AddGadget(mAttackRollOver, 1);
			
		if ((possible & FLAG_MOVE) != 0)
			mTargetMenu.AddGadget(mMoveRollOver, 1);
			
		if ((possible & FLAG_SELECT) != 0)
			mTargetMenu.AddGadget(mSelectRollOver, 1);
			
		if ((possible & FLAG_MERGE) != 0)
			mTargetMenu.AddGadget(mMergeRollOver, 1);
			
		if ((possible & FLAG_ENTER) != 0)
			mTargetMenu.AddGadget(mEnterRollOver, 1);
		
		mTargetMenu.SetTag(target);
		
			// Position the menu, then pop it up after TARGET_CURSOR_DELAY ms...
		Rectangle r = mTargetMenu.GetRect();
		// Raises the menu by three quarters of its height and shifts it 15 left. A 40 high menu
		// sits 30 above the click.
		mTargetMenu.SetPosition(x - 15, y - (r.height - (r.height >> 2)));
		// Update shows the menu after the delay. If the menu has been removed by then,
		// ShowTargetMenu finds it null and does nothing.
		RealtimeQueue.GetQ().Push(new UpdateEvent(ResourceManager.GetTime() + TARGET_CURSOR_DELAY, this));
		
	}


	public synchronized void Update()
	{		
		ShowTargetMenu();
	}
	
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
	{
		// Only a fully loaded image that is still on the card is applied. Returning false ends
		// further updates for it.
		if (((infoflags & ImageObserver.ALLBITS) != 0) && (img.equals(mCardImageGadget.GetImage())))
		{
			mCardImageGadget.SetImage(img);
			mCardImageGadget.mObserver = null;	// Cancel my interest in the image
			
			return false;
		}

		return true;
	}	
	
	/**
		Scan the guide list and see if any of them have tips about the main action that (d,army) can perform...
	*/
	public void CheckGuides(Army a, Castle d)
	{
		Object character;
		
		Enumeration e = mClient.mPlayer.mCharacters.GetEnumeration();
		while (e.hasMoreElements())
		{
			character = e.nextElement();
			
			if (character instanceof Guide)
			{
				Guide g = (Guide)character;
				
				String advice = g.GetAdvice(a, d, mClient);
				
				if (advice != null)
				{
					// Give da "dude" some advice!
					mClient.SetMessage(g.mName + ": \"" + advice + "\"");
				}
			}
		}
		
		// The Kokushi message appears only when the army has characters and can attack. Which
		// message depends on whether Umakai is among them.
		if (d instanceof Kokushi && a.GetCharacters().Size() > 0 && a.CanAttack(d))
			if (a.GetCharacters().Contains(UmakaiTemplate.GetInstance()))
				mClient.SetMessage("Troops: \"We are ready to take back the Kokushu for our lord!\"");
			else
				mClient.SetMessage("Troops: \"An attack would mean nothing without the young lord Umakai.\"");
	}

	/**
		Scan the guide list and see if any of them have tips about moving the army...
	*/
	public void CheckGuides(Army a)
	{
		Object character;
		
		Enumeration e = mClient.mPlayer.mCharacters.GetEnumeration();
		while (e.hasMoreElements())
		{
			character = e.nextElement();
			
			if (character instanceof Guide)
			{
				Guide g = (Guide)character;
				
				String advice = g.GetAdvice(a, null, mClient);
				
				if (advice != null)
				{
					// Give da "dude" some advice!
					mClient.SetMessage(g.mName + ": " + advice);
				}
			}
		}
	}
	
	public void Show()
	{
			// Clear info panel..
		mCardLabelGadget.SetText(" ");
		mNameLabelGadget.SetText(" ");
		mCardImageGadget.SetImage(smTitleImage);
		// Resets the card to the title image and hands the card collage to the client gadget for
		// display.
		mClientGadget.SetInfo(mCardCollage);
	}
		
	public void Help()
	{
		GetGuiCanvas().PushDialogBox(new HelpDialogBox(0, 0, 0, HELP_TITLE, HELP_TEXT, mClientGadget), true);
	}
	
	public void Paint(Graphics g, Rectangle panelRect, DirtyRectList drl)
	{
		super.Paint(g, panelRect, drl);
		
		// Help opens on the first paint only, once per instance.
		if (!mbHelped)
		{
			Help();
			mbHelped = true;
		}
	}
}
