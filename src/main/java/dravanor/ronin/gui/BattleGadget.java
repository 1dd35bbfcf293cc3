/*
 * Draws a battle's castle map as a scrollable window over a sprite bag and turns mouse and key
 * input there into troop selection and orders. Before each Paint or Update pass, every character
 * gadget is added or removed according to the player's known area map. A mouse down records the
 * press tile as the target, queues a delayed UpdateEvent and sets a hold flag. If Update runs
 * while the flag is still set, the target menu opens. A mouse up before that runs the default
 * order instead. Drag boxes, menu choices and the default order all change the shared selected
 * list and its combined order list, which DoOrder then sends to the battle node.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LineGadget;
import dravanor.gawk.MobileGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.SpyGlass;
import dravanor.graphics.TileMap;
import dravanor.ronin.Battle;
import dravanor.ronin.BattleServer;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.PlayerBattleState;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.Select;
import dravanor.ronin.order.SelectAll;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;
import dravanor.util.UpdateEvent;
import dravanor.util.UpdateHandler;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.util.Enumeration;

// Castle view of a battle: shows the characters on the castle map, handles
// selecting troops (by click or drag box) and issuing orders to them through
// default clicks or the target menu.
public class BattleGadget extends Collage implements UpdateHandler, GuiEventListener,
				HelpProvider {
	private Client mClient;
	private ClientGadget mClientGadget;
	private Battle mBattle;
	/**
	 * Press point in sprite-bag pixels; it is the fixed corner of the drag box and the place where
	 * the target menu opens.
	 */
	private int miMouseDownX, miMouseDownY;
	/**
	 * Press tile, clamped to the castle grid; the drag box's tile range always starts from it.
	 */
	private int miMouseDownTileX, miMouseDownTileY;
	private int miTileWidth, miTileHeight;
	private int miCastleWidth, miCastleHeight;
	private TargetMenu mTargetMenu;
	/**
	 * Current selection; its first element is the active character used by GetFirstActiveCharacter
	 * and Tab cycling.
	 */
	private LinkedList mSelectedCharacterList;
	/**
	 * Characters inside the drag box, rebuilt on every box update and swapped into the selection
	 * on release when there is more than one.
	 */
	private LinkedList mGrabCharacterList;
	/**
	 * Set on mouse down and cleared by whichever comes first: Update, which then opens the menu,
	 * or mouse up, which then runs the default order.
	 */
	private boolean mbMenuOnHold;
	/**
	 * Projectile gadgets kept for reuse; an entry counts as free whenever it has no parent.
	 */
	private LinkedList mBulletCache;
	private Select mSelect;
	private SelectAll mSelectAll;
	private PlayerBattleState mPlayerBattleState;
	/**
	 * Static, so the help dialog opens only on the first paint of any BattleGadget, not once per
	 * battle.
	 */
	private static boolean smbHelped = false;
	CastleGadget mCastleGadget;
	SpriteBag mSpriteBag;
	SpyGlass mSpyGlass;
	CharacterGadget mCharacterGadget;
	private LineGadget mBoxTop, mBoxBottom, mBoxLeft, mBoxRight;
	private final static Color BOX_COLOR = Color.yellow;
	private OrderTarget mTarget;
	/**
	 * Orders shared by every selected character, rebuilt by UpdateOrderList; it stays null while
	 * nothing is selected.
	 */
	private OrderList mSelectedCharactersOrderList;
	private OrderList mTargetOrderList;
	private RoninCharacter mTargetCharacter;
	/**
	 * Depth order from low to high: spotlight 3, cursor 4, bullets 5, then the menu and drag box
	 * at 6.
	 */
	private final static int MENU_Z = 6;
	private final static int CURSOR_Z = 4;
	private final static int SPOTLIGHT_Z = 3;
	private final static int BULLET_Z = 5;
	/**
	 * Added to ResourceManager.GetTime to schedule the check that opens the target menu after a
	 * press.
	 */
	private final static int TARGET_MENU_DELAY = 100;
	/**
	 * Travel time given to SetDestination for every bullet.
	 */
	private final static int BULLET_TIME = 250;
	private final static int GAP_WIDTH = 10;
	private static final boolean ROLL_OVER_CHARS = false;

	private static final String HELP_TITLE = "The Castle View";
	private static final String HELP_TEXT =
		"Conquer the castle by slaying the Daimyo. "+
		"Click on one of your troops or drag a rectangle to select a group. "+
		"Issue a command to the currently selected troops by holding down "+
		"the mouse button over the troops, enemies, or terrain. "+
		"A menu of choices will appear. To issue the default commands, Select, Move, and Attack, simply click the mouse button. "+
		"Place the mouse over the border of the castle view area to scroll the view.";

	/**
	 * Loaded by the first GetBullet call that needs it and shared by all instances; CreateBullet
	 * reads its size for centering.
	 */
	private static Image smFireball;
	
	public BattleGadget(TileMap Map, Battle Battle, Client Client, int iWidth, int iHeight, GuiFont Font, ClientGadget ClientGadget) {
		super(0, 0, iWidth, iHeight, 0);
		mBattle = Battle;
		mClient = Client;
		mClientGadget = ClientGadget;
		// Tile and castle sizes are cached for pixel-to-tile conversion and clamping in HearEvent
		// and UpdateBox.
		miTileWidth = Map.GetTileWidth();
		miTileHeight = Map.GetTileHeight();
		miCastleWidth = Map.GetWidth();
		miCastleHeight = Map.GetHeight();
		Castle Castle = mBattle.mBattleNode.GetBattleState().GetCastle();

		mSelectedCharacterList = new LinkedList();
		mGrabCharacterList = new LinkedList();
		mBulletCache = new LinkedList();
		mSelect = new Select();
		mSelectAll = new SelectAll();
		mTarget = new OrderTarget();
		mTargetOrderList = new OrderList();
		mPlayerBattleState = mBattle.mBattleNode.GetBattleState().FindPlayerBattleState(mClient.mPlayer.miID);

		mCastleGadget = new CastleGadget(0, 0, 0, Castle, mPlayerBattleState);
		// The sprite bag spans the whole castle in pixels, e.g. 20 by 15 tiles of 32 pixels give
		// 640 by 480; the SpyGlass shows a window onto it.
		mSpriteBag = new SpriteBag(mCastleGadget, 0, 0, Map.GetWidth()*Map.GetTileWidth(), Map.GetHeight()*Map.GetTileHeight(), 0);
		mSpyGlass = new SpyGlass(0, 0, iWidth, iHeight, 0, mSpriteBag, 0, 0);
		// Scrolling moves one tile at a time.
		mSpyGlass.SetDelta(miTileWidth, miTileHeight);
		// Center the view on the castle entrance.
		Point Entrance = Battle.mCastle.mEntrance;
		// With 32-pixel tiles, an entrance at (10,5) and a 400 by 300 view, the origin is
		// (320-200, 160-150) = (120,10).
		mSpyGlass.SetOrigin(Entrance.x * miTileWidth - (mSpyGlass.GetRect().width >> 1),
							Entrance.y * miTileHeight - (mSpyGlass.GetRect().height >> 1));

		// Info panel sized to the client's info area; Show installs it there.
		mCharacterGadget = new CharacterGadget(0, 0, mClientGadget.GetInfoRect().width, mClientGadget.GetInfoRect().height, 0, Font, ClientGadget);

		AddGadget(mSpyGlass);
		// Mouse down and up and the mouse move group, all tested in HearEvent.
		mSpriteBag.AddListener(this, GuiEvent.MASK_MOUSE | GuiEvent.MASK_MOUSE_MOVE);
								
		// Key presses reach HandleEvent, where Tab cycles through characters.
		AddListenerTypes(GuiEvent.KEY_PRESS);

		// Each character present at start gets its gadget if its tile is visible and may become
		// the selection through AddCharacter.
		Enumeration CharacterEnumeration = mBattle.mBattleNode.GetBattleState().GetCharacters().GetEnumeration();
		while (CharacterEnumeration.hasMoreElements()) {
			AddCharacter((RoninCharacter)CharacterEnumeration.nextElement());
		}

		// Starts at the origin with no items; SetTargetMenu places and fills it before it is
		// shown.
		mTargetMenu = new TargetMenu(0, 0, MENU_Z, null, this, GuiEvent.MOUSE_UP | GuiEvent.MASK_MOUSE_MOVE);
		// The mouse move group, which HearEvent treats as box updates, with mouse exit closing
		// the menu.
		mTargetMenu.AddListener(this, GuiEvent.MASK_MOUSE_MOVE);
		
		// The four box lines are created once and later only repositioned, added and removed.
		CreateBox();
		
		// Select the first living character owned by this player
		CharacterSet CharacterSet = mBattle.mBattleNode.GetBattleState().GetCharacters();
		Enumeration it = CharacterSet.GetEnumeration();
		RoninCharacter character;
		while (it.hasMoreElements()) {
			character = (RoninCharacter)it.nextElement();
			if ((character.GetOwnerID() == mClient.mPlayer.miID) &&
				 character.GetHitPoints() > 0) {
				SetCurrentCharacter(character);
				break;
			}
		}
	}
	
	public CastleGadget GetCastleGadget() {
		return mCastleGadget;
	}
	
	/**
	 * Runs at the start of both Paint and Update, so character visibility follows the known area
	 * map on every frame.
	 */
	private void CheckFog() {
		// Show or hide every character depending on the known area map.
		Enumeration it = mBattle.mBattleNode.GetBattleState().GetCharacters().GetEnumeration();
		while (it.hasMoreElements()) {
			RoninCharacter character = (RoninCharacter)it.nextElement();
			HandleCharacterMove(character);
		}
	}
	
	/**
	 * Acts only on a change: a hidden gadget is synced and added when its tile becomes visible,
	 * and an attached gadget is removed when its tile is no longer visible. A parent of null means
	 * the gadget is not in the sprite bag.
	 */
	public void HandleCharacterMove(RoninCharacter Character) {
		if (Character.GetGadget().GetParent() == null) {
			if (mPlayerBattleState.GetKnownAreaMap().IsVisible(Character.GetPosition().x, Character.GetPosition().y)) {
				Character.SyncGadget();
				mSpriteBag.AddGadget(Character.GetGadget());
			}
		} else {
			if (!mPlayerBattleState.GetKnownAreaMap().IsVisible(Character.GetPosition().x, Character.GetPosition().y))
				mSpriteBag.RemoveGadget(Character.GetGadget());
		}
	}
	
	private void CreateBox() {
		mBoxTop = new LineGadget(0, 0, MENU_Z, 1, LineGadget.HORZ, BOX_COLOR);
		mBoxBottom = new LineGadget(0, 0, MENU_Z, 1, LineGadget.HORZ, BOX_COLOR);
		mBoxLeft = new LineGadget(0, 0, MENU_Z, 1, LineGadget.VERT, BOX_COLOR);
		mBoxRight = new LineGadget(0, 0, MENU_Z, 1, LineGadget.VERT, BOX_COLOR);
	}
	
	/**
	 * A newly added character becomes the selection only when nothing is selected and it is an own
	 * living character.
	 */
	public void AddCharacter(RoninCharacter Character) {
		HandleCharacterMove(Character);
		if (mSelectedCharacterList.IsEmpty() && (Character.GetOwnerID() == mClient.mPlayer.miID) && Character.GetHitPoints() > 0)
			SetCurrentCharacter(Character);
	}
	
	/**
	 * Example: press at (40,70) and mouse at (10,100) give min (10,70) and max (40,100). Top and
	 * bottom are 31 pixels long at y 70 and y 100. The sides start at y 71 and are 29 long, so
	 * corner pixels are not drawn twice.
	 */
	private void UpdateBox(int iX, int iY) {
		int iXMin, iYMin, iXMax, iYMax;
		iXMin = Math.min(miMouseDownX, iX);
		iYMin = Math.min(miMouseDownY, iY);
		iXMax = Math.max(miMouseDownX, iX);
		iYMax = Math.max(miMouseDownY, iY);
		
		mBoxTop.SetPosition(iXMin, iYMin);
		mBoxTop.SetLength(iXMax - iXMin + 1);
		mBoxBottom.SetPosition(iXMin, iYMax);
		mBoxBottom.SetLength(iXMax - iXMin + 1);
		mBoxLeft.SetPosition(iXMin, iYMin+1);
		mBoxLeft.SetLength(iYMax - iYMin - 1);
		mBoxRight.SetPosition(iXMax, iYMin+1);
		mBoxRight.SetLength(iYMax - iYMin - 1);
		
		// Only the top line is checked, because all four lines are always added and removed
		// together.
		if (mBoxTop.GetParent() == null) {
			mSpriteBag.AddGadget(mBoxTop);
			mSpriteBag.AddGadget(mBoxBottom);
			mSpriteBag.AddGadget(mBoxLeft);
			mSpriteBag.AddGadget(mBoxRight);
		}
		
		mGrabCharacterList.Empty();

		int iTileX, iTileY;

		// Unlike the press tile, the mouse tile is not clamped. Example: with 32-pixel tiles,
		// press tile (1,2) and mouse (100,40) give tile (3,1), so the box covers x 1 to 3 and y 1
		// to 2.
		iTileX = iX / miTileWidth;
		iTileY = iY / miTileHeight;

		GetCharactersInRect(Math.min(miMouseDownTileX, iTileX), Math.min(miMouseDownTileY, iTileY),
							 Math.max(miMouseDownTileX, iTileX), Math.max(miMouseDownTileY, iTileY),
							 mGrabCharacterList);

		// All spotlights are cleared first. Then the grabbed set is lit, or the current selection
		// if the box holds nobody, so the lit characters preview what a release would select.
		SetCharacterSpotlights(mBattle.mBattleNode.GetBattleState().GetCharacters(), false);

		if (mGrabCharacterList.IsEmpty())
			SetCharacterSpotlights(mSelectedCharacterList, true);
		else
			SetCharacterSpotlights(mGrabCharacterList, true);
	}
	
	private void HideBox() {
		// Clean up
		if (mBoxTop.GetParent() != null) {
			mSpriteBag.RemoveGadget(mBoxTop);
			mSpriteBag.RemoveGadget(mBoxBottom);
			mSpriteBag.RemoveGadget(mBoxLeft);
			mSpriteBag.RemoveGadget(mBoxRight);
		}
	}
	
	/**
	 * Synchronized like Update and HandleEvent, so the delayed menu update and mouse handling
	 * never interleave on this object.
	 */
	public synchronized void HearEvent(Gadget Sender, GuiEvent Event) {
		// A mouse up from a sender tagged with an Order is treated as a menu choice.
		Object Tag = Sender.GetTag();
		
		// When the target menu raises mouse exit, the menu is dropped and the drag box is shown from
		// the original press point to the current mouse position.
		if (Sender == mTargetMenu && Event.miType == GuiEvent.MOUSE_EXIT) {
			RemoveTargetMenu();
			// Showing the box here lets later sprite-bag moves continue the drag, since moves only
			// update a box that is already shown.
			UpdateBox(mSpriteBag.GetMouseX(), mSpriteBag.GetMouseY());
			return;
		}
		
		if (Event.miType == GuiEvent.MOUSE_DOWN) {
			if (Sender == mSpriteBag) {
				miMouseDownX = Event.miX;
				miMouseDownY = Event.miY;
				// Example: with 32-pixel tiles and a castle 20 tiles wide, x = 700 gives tile 21,
				// which is clamped to 19.
				miMouseDownTileX = Math.max(0,Math.min(Event.miX / miTileWidth, miCastleWidth-1));
				miMouseDownTileY = Math.max(0,Math.min(Event.miY / miTileHeight, miCastleHeight-1));
				// The target is fixed at press time; the menu and the default order both act on
				// this tile and character.
				SetTarget(miMouseDownTileX, miMouseDownTileY);
				// If the button is still held when this update is handled, the flag is still set
				// and Update opens the menu.
				RealtimeQueue.GetQ().Push(new UpdateEvent(ResourceManager.GetTime() + TARGET_MENU_DELAY, this));
				mbMenuOnHold = true;
			}
		} else if (Event.miType == GuiEvent.MOUSE_UP) {
			if (Tag instanceof Order) {
				DoOrder((Order)Tag);
				RemoveTargetMenu();
			} else if (Sender == mSpriteBag) {
				// Released before the delayed update ran, so this is a plain click.
				if (mbMenuOnHold) {
					DoDefaultOrder();
					mbMenuOnHold = false;
					RemoveTargetMenu();
				} else if (mTargetMenu.GetParent() == null) {
					HideBox();
					
					// With zero grabbed the selection is unchanged. One character goes through
					// SetCurrentCharacter so the info panel shows it, and a larger group is
					// swapped in whole.
					int knCount = mGrabCharacterList.ComputeLength();
										
					if (knCount == 1) {
						SetCurrentCharacter((RoninCharacter)mGrabCharacterList.Pop());
					} else if (knCount > 1) {
						SelectGrabCharacters();
					}
				}
			}
		} else if ((Event.miType & GuiEvent.MASK_MOUSE_MOVE) != 0) {
			// Moves only update a box that is already shown, so moving without a drag does nothing
			// here.
			if (Sender == mSpriteBag) {
				if (mBoxTop.GetParent() != null)
					UpdateBox(Event.miX, Event.miY);
			}
		}
	}

	public synchronized void HandleEvent(GuiEvent Event) {
		if (Event.miType == GuiEvent.MOUSE_MOVE) {
			// A move that reaches here runs Update, which opens the menu at once if a press is
			// still on hold.
			Update();
		} else if ((Event.miType == GuiEvent.KEY_PRESS) && (Event.miKey == 9)) {
			// Tab cycles to the next character
			NextCharacter();
		}
	}
	
	private void RemoveTargetMenu() {
		if (mTargetMenu.GetParent() != null)
			mSpriteBag.RemoveGadget(mTargetMenu);
	}
	
	private void ShowTargetMenu() {
		if (mTargetMenu.GetParent() == null)
			mSpriteBag.AddGadget(mTargetMenu);
	}
	
	public void SetTargetMenu(int iX, int iY) {
		// The menu is detached before Init, so ShowTargetMenu adds it again with its new position
		// and items.
		RemoveTargetMenu();
		mTargetMenu.Init(iX, iY, mTargetOrderList);
	}
	
	public synchronized void Update() {
		// The flag is cleared even when the list is empty, so no menu opens and the later release
		// takes the selection path instead of the default order.
		if (mbMenuOnHold) {
			BuildTargetOrderList();
			if (mTargetOrderList.GetLength() > 0) {
				SetTargetMenu(miMouseDownX, miMouseDownY);
				ShowTargetMenu();
			}
			mbMenuOnHold = false;
		}
	}

	/**
	 * Linear scan for an unparented bullet; a new one is created and cached only when every cached
	 * bullet is in flight.
	 */
	private MobileGadget GetBullet() {
		MobileGadget NewBullet;
		Enumeration it = mBulletCache.GetEnumeration();

		while (it.hasMoreElements()) {
			NewBullet = (MobileGadget)it.nextElement();
			if (NewBullet.GetParent() == null)
				return NewBullet;
		}

		ResourceManager.GetPrintStream().println("Creating bullet...");
		if (smFireball == null) {
			try {
			    smFireball = ResourceManager.GetRM().GetImage("Ui/Fireball.gif", true);
			} catch(MalformedURLException e) { 
				ExceptionManager.HandleException(e);
		    }
	    }
		
		ImageGadget ig = new ImageGadget(smFireball, 0, 0, BULLET_Z);
	
		NewBullet = new MobileGadget(ig, true);

		mBulletCache.Add(NewBullet);
		return NewBullet;
	}

	/**
	 * GetBullet must run first because it loads smFireball, which the offsets read. Tiles are
	 * taken as 32 pixels, and the image is centered in its cell. Example: a 16 by 16 fireball gets
	 * offset 8, so tile (3,4) starts at pixel (104,136).
	 */
	public synchronized void CreateBullet(Point Origin, Point Destination) {
		MobileGadget Bullet = GetBullet();
		int iXOffset = (32 - smFireball.getWidth(null)) >> 1;
		int iYOffset = (32 - smFireball.getHeight(null)) >> 1;

		Bullet.SetPosition((Origin.x << 5) +iXOffset, (Origin.y << 5)+iYOffset);
		mSpriteBag.AddGadget(Bullet);
		Bullet.SetDestination((Destination.x << 5)+iXOffset, (Destination.y << 5)+iYOffset, BULLET_TIME);
	}

	public RoninCharacter GetFirstActiveCharacter() {
		return (RoninCharacter)mSelectedCharacterList.Peek();
	}

	/**
	 * Returns without change if the active character is not found, including when nothing is
	 * selected. Otherwise it steps forward with wraparound to the next character this player owns.
	 * Example: with five characters, own ones at 1 and 3, and current 3, it checks 4 and 0 and
	 * selects 1. If current is the only own character, the fifth step reaches it and reselects it.
	 */
	public void NextCharacter() {
		CharacterSet CharacterSet = mBattle.mBattleNode.GetBattleState().GetCharacters();
		int iCount = CharacterSet.Size();
		int iCurrent = 0;
		RoninCharacter current = GetFirstActiveCharacter();
		
		for (iCurrent = 0; iCurrent < iCount; iCurrent++)
			if (CharacterSet.GetCharacter(iCurrent) == current)
				break;
		
		if (iCurrent >= iCount)
			return;
		
		for (int i = 0; i < iCount; i++) {
			iCurrent++;
			if (iCurrent == iCount)
				iCurrent = 0;
			RoninCharacter character = CharacterSet.GetCharacter(iCurrent);
			if (character.GetOwnerID() != mClient.mPlayer.miID)
				continue;
			SetCurrentCharacter(character);
			break;
		}
	}

	/**
	 * A lookup that finds nothing leaves the selection as it was, because the overload ignores
	 * null.
	 */
	void SetCurrentCharacter(String CharacterID) {
		CharacterSet CharacterSet = mBattle.mBattleNode.GetBattleState().GetCharacters();
		SetCurrentCharacter(CharacterSet.FindCharacter(CharacterID));
	}

	void SetCurrentCharacter(RoninCharacter Character) {
		if (Character != null) {
			// Old spotlights go off before the list is emptied; afterwards they could not be
			// reached to turn them off.
			SetActiveCharacterSpotlights(false);
			mSelectedCharacterList.Empty();
			mSelectedCharacterList.Add(Character);
			UpdateForNewActiveCharacters();
			mCharacterGadget.ShowCharacter(Character);
		}
	}

	private void UpdateForNewActiveCharacters() {
		// The combined order list is rebuilt before spotlights are lit for the new selection.
		UpdateOrderList();
		SetActiveCharacterSpotlights(true);
	}
	
	/**
	 * The first character's order list is used as it is. Each further character's list is combined
	 * with the running result through OrderList.Intersection into a new list.
	 */
	private void UpdateOrderList() {
		Enumeration it = mSelectedCharacterList.GetEnumeration();
		RoninCharacter character;
		OrderList CombinedOrderList;

		mSelectedCharactersOrderList = null;
		while (it.hasMoreElements()) {
			character = (RoninCharacter)it.nextElement();
			if (mSelectedCharactersOrderList == null) {
				mSelectedCharactersOrderList = character.GetActiveOrderList();
			} else {
				CombinedOrderList = new OrderList();
				CombinedOrderList.Intersection(mSelectedCharactersOrderList, character.GetActiveOrderList());
				mSelectedCharactersOrderList = CombinedOrderList;
			}
		}
	}

	private void SetCharacterSpotlights(CharacterSet CharacterSet, boolean b) {
		Enumeration it = CharacterSet.GetEnumeration();
		while (it.hasMoreElements()) {
			RoninCharacter character = (RoninCharacter)it.nextElement();
			character.SetSpotlight(b);
		}
	}

	private void SetCharacterSpotlights(LinkedList CharacterList, boolean b) {
		Enumeration it = CharacterList.GetEnumeration();
		while (it.hasMoreElements()) {
			RoninCharacter character = (RoninCharacter)it.nextElement();
			character.SetSpotlight(b);
		}
	}

	private void SetActiveCharacterSpotlights(boolean b) {
		SetCharacterSpotlights(mSelectedCharacterList, b);
	}

	/**
	 * Adds own living characters inside the inclusive tile bounds, without clearing the list
	 * first, so callers empty it beforehand.
	 */
	private void GetCharactersInRect(int iMinX, int iMinY,
									  int iMaxX, int iMaxY,
									  LinkedList CharacterList) {
		CharacterSet CharacterSet = mBattle.mBattleNode.GetBattleState().GetCharacters();
		Enumeration it = CharacterSet.GetEnumeration();
		while (it.hasMoreElements()) {
			RoninCharacter character = (RoninCharacter)it.nextElement();
			Point Position = character.GetPosition();
			if ((Position.x >= iMinX) && (Position.y >= iMinY) &&
				 (Position.x <= iMaxX) && (Position.y <= iMaxY) &&
				 (character.GetOwnerID() == mClient.mPlayer.miID) && 
				 (character.GetHitPoints() > 0)) {
				CharacterList.Add(character);
			}
		}
	}

	/**
	 * No spotlight change is needed: UpdateBox already cleared all spotlights and lit only the
	 * grabbed characters.
	 */
	private void SelectGrabCharacters() {
		// Swap SelectedCharacterList and GrabCharacterList
		LinkedList Temp;
		Temp = mSelectedCharacterList;
		mSelectedCharacterList = mGrabCharacterList;
		mGrabCharacterList = Temp;
		mGrabCharacterList.Empty(); // Also due to swap.
		UpdateForNewActiveCharacters();
	}

	/**
	 * Returns the first living character on the tile, whatever its owner; dead characters on the
	 * same tile are ignored.
	 */
	public RoninCharacter PickAliveCharacter(int iX, int iY) {
		CharacterSet CharacterSet = mBattle.mBattleNode.GetBattleState().GetCharacters();
		Enumeration it = CharacterSet.GetEnumeration();
		while (it.hasMoreElements()) {
			RoninCharacter character = (RoninCharacter)it.nextElement();
			Point p = character.GetPosition();
			if (p.x == iX && p.y == iY && character.GetHitPoints() > 0)
				return character;
		}
		return null;
	} 
	
	/**
	 * Integer.MIN_VALUE marks that no character is under the cursor; DoOrder and the order flags
	 * test it.
	 */
	private void SetTarget(int iX, int iY) {
		mTargetCharacter = PickAliveCharacter(iX, iY);
		if (mTargetCharacter == null)
			mTarget.SetCharacterID(Integer.MIN_VALUE);
		else
			mTarget.SetCharacterID(mTargetCharacter.GetID());
		// Tile values fit in a short because HearEvent clamps them to the castle size.
		mTarget.SetPosition((short)iX, (short)iY);
	}
	
	/**
	 * A character on the target tile gets the character menu, otherwise the terrain menu is used.
	 */
	public void BuildTargetOrderList() {
		mTargetOrderList.Empty();
		if (mTargetCharacter == null)
			GetTerrainOrderList(mTarget.GetX(), mTarget.GetY(), mTargetOrderList);
		else
			GetOrderList(mTargetCharacter, mTargetOrderList);
	}
	
	/**
	 * Orders are looked up by name in the selection's combined list; if the name is missing, the
	 * null result makes DoOrder do nothing.
	 */
	public void DoDefaultOrder() {
		if (mTargetCharacter == null) {
			// No character, use move.
			if (mSelectedCharactersOrderList != null) {
				Order order = mSelectedCharactersOrderList.Find("Move");
				DoOrder(order);
			}
		} else if (mTargetCharacter.GetOwnerID() == mClient.mPlayer.miID) {
			// My character
			SetCurrentCharacter(mTargetCharacter);
		} else {
			// Another character, use attack
			if (mSelectedCharactersOrderList != null) {
				Order order = mSelectedCharactersOrderList.Find("Attack");
				DoOrder(order);
			}
		}
	}
	
	/**
	 * Select and SelectAll only change the local selection and send no command; every other order
	 * goes to the battle node.
	 */
	public void DoOrder(Order order) {
		if (order == null)
			return;
		
		if (order instanceof Select) {
			// Make target the current character
			SetCurrentCharacter(mBattle.mBattleNode.GetBattleState().GetCharacters().FindCharacter(mTarget.GetCharacterID()));
			return;
		} else if (order instanceof SelectAll) {
			// Same steps as SetCurrentCharacter, but it fills the selection with every own living
			// character.
			SetActiveCharacterSpotlights(false);
			mSelectedCharacterList.Empty();
			CharacterSet CharacterSet = mBattle.mBattleNode.GetBattleState().GetCharacters();
			Enumeration it = CharacterSet.GetEnumeration();
			RoninCharacter character;
			while (it.hasMoreElements()) {
				character = (RoninCharacter)it.nextElement();
				if ((character.GetOwnerID() == mClient.mPlayer.miID) && character.GetHitPoints() > 0)
					mSelectedCharacterList.Add(character);
			}
			UpdateForNewActiveCharacters();
			return;
		}
		
		// Counts commands sent, which picks the acknowledgement sound at the end.
		int iSoundCount = 0;

		// If character target isn't in active list, just do centered order
		if (((order.GetFlags() & Order.TC_NONE) != 0)
			 && (mTarget.GetCharacterID() != Integer.MIN_VALUE) &&
			!mSelectedCharacterList.Contains(mTargetCharacter)) {
			OrderTarget orderTarget = new OrderTarget(mTarget.GetCharacterID(), mTarget.GetX(), mTarget.GetY());
			order.Init(mTarget.GetCharacterID(), orderTarget);
			mBattle.mBattleNode.HandleCommand(order);
			iSoundCount++;
		} else {
			RoninCharacter character;
			Enumeration it = mSelectedCharacterList.GetEnumeration();
			while (it.hasMoreElements()) {
				character = (RoninCharacter)it.nextElement();
				if (order != null && character.GetHitPoints() > 0) {
					// Each selected character gets its own clone, initialized with that character
					// as issuer.
					order = order.Clone();
					int iOrderFlags = order.GetFlags();
					Point Position = character.GetPosition();
	
					// Range-checked order
					if ((iOrderFlags & Order.TC_BOUNDED) != 0) {
						// Distance counts diagonal steps as one. Example: character at (2,3) and
						// target at (5,4) give max(3,1) = 3, which is rejected if the maximum is
						// 2.
						int iDistance = Math.max(Math.abs(Position.x - mTarget.GetX()), Math.abs(Position.y - mTarget.GetY()));
						if (iDistance < order.GetMinDistance() || iDistance > order.GetMaxDistance()) {
							SetMessage("Order out of range.");
							// Only this character is skipped; the rest of the selection still
							// receives the order.
							continue;
						}
					}
	
					// A character order needs a character under the cursor unless it also takes a point.
					if (
						 ((iOrderFlags & Order.TC_CHARACTER) != 0) && 
						 ((iOrderFlags & Order.TC_POINT) == 0) &&
						 (mTarget.GetCharacterID() == Integer.MIN_VALUE)
						 ) {
						SetMessage("Order requires a character target.");
						continue;
					}

					order.Init(character.GetID(), new OrderTarget(mTarget.GetCharacterID(), mTarget.GetX(), mTarget.GetY()));
					mBattle.mBattleNode.HandleCommand(order);
					iSoundCount++;
				}
			}
		}

		try {
			// One command plays the single acknowledgement, several play the group one, and none
			// plays no sound.
			AudioClip Sample = null;
			if (iSoundCount == 1)
				Sample = ResourceManager.GetRM().GetSound("Sound/hai.au");
			else if (iSoundCount > 1)
				Sample = ResourceManager.GetRM().GetSound("Sound/grouphai.au");

			if (Sample == null)
				return;
			Sample.play();
		} catch(MalformedURLException e) { mClient.HandleException(e); }
	}
	
	public void SetMessage(String Message) {
		mClient.SetMessage(Message);
	}
	
	/**
	 * Compares by identity, not by ID.
	 */
	public boolean IsActive(RoninCharacter Character) {
		Enumeration it = mSelectedCharacterList.GetEnumeration();
		while (it.hasMoreElements()) {
			RoninCharacter character = (RoninCharacter)it.nextElement();
			if (character == Character)
				return true;
		}
		return false;
	}

	public void GetTerrainOrderList(int iX, int iY, OrderList orderList) {
		if (mSelectedCharactersOrderList != null) {
			Enumeration it = mSelectedCharactersOrderList.GetEnumeration();
			while (it.hasMoreElements()) {
				Order order = (Order)it.nextElement();
				// Terrain gets the selection's non-private point orders, merged with the
				// castle's orders for the tile.
				if (((order.GetFlags() & Order.TC_POINT) != 0) && ((order.GetFlags() & Order.PRIVATE) == 0))
					orderList.AddOrder(order);
			}
		}

		// Combine with the castle's orders for this tile.
		OrderList castleOrders = new OrderList();
		mBattle.GetCastle().GetOrders(iX, iY, castleOrders);
		// combinedOrderList is built from orderList and the castle's tile orders before orderList
		// is emptied and refilled from it.
		OrderList combinedOrderList = new OrderList(orderList, castleOrders);
		orderList.Empty();
		orderList.Init(combinedOrderList);
	}

	public void GetOrderList(RoninCharacter ServerRoninCharacter, OrderList orderList) {
		// An own character gets its own orders plus the two shared selection orders, whatever is
		// selected. Other characters get orders only when a selection exists.
		if (ServerRoninCharacter.GetOwnerID() == mClient.mPlayer.miID) {
			// Own character: offer its centered orders plus the selection orders.
			Enumeration it = ServerRoninCharacter.GetActiveOrderList().GetEnumeration();
			while (it.hasMoreElements()) {
				Order order = (Order)it.nextElement();
				// For an own character the menu offers its non-private untargeted orders, plus Select and
				// SelectAll.
				if (((order.GetFlags() & Order.TC_NONE) != 0) && ((order.GetFlags() & Order.PRIVATE) == 0))
					orderList.AddOrder(order);
			}
			orderList.AddOrder(mSelect);
			orderList.AddOrder(mSelectAll);
		} else if (mSelectedCharactersOrderList != null) {
			Enumeration it = mSelectedCharactersOrderList.GetEnumeration();
			while (it.hasMoreElements()) {
				Order order = (Order)it.nextElement();
				// Against others only the selection's common non-private character orders are
				// offered.
				if (!order.IsPrivate() && ((order.GetFlags() & Order.TC_CHARACTER) != 0) && ((order.GetFlags() & Order.PRIVATE) == 0))
					orderList.AddOrder(order);
			}
		}
	}
	
	/**
	 * Drops the character from the selection, the map and the spotlight in one step.
	 */
	public void RemoveCharacter(RoninCharacter character) {
		mSelectedCharacterList.Remove(character);
		mSpriteBag.RemoveGadget(character.GetGadget());
		character.SetSpotlight(false);
	}

	/**
	 * Installs the info panel and resumes the battle server when the battle has one.
	 */
	public void Show() {
		mClientGadget.SetInfo(mCharacterGadget);
		BattleServer BattleServer = mBattle.mBattleServer;
		if (BattleServer != null) {
			BattleServer.Resume();
		}
	}

	public void Hide() {
		BattleServer BattleServer = mBattle.mBattleServer;
		// Pausing is skipped while the server reports it is in battle.
		if (BattleServer != null && !BattleServer.mbIsInBattle) {
			BattleServer.Pause();
		}
	}

	public void Paint(Graphics g, Rectangle aUpdateRect, DirtyRectList aFrameList) {
		// Visibility is refreshed before drawing so newly visible characters appear in this frame.
		CheckFog();
		super.Paint(g, aUpdateRect, aFrameList);
		if (!smbHelped) {
			Help();
			smbHelped = true;
		}
	}

	public void Update(Graphics g, Rectangle aUpdateRect, DirtyRectList aFrameList) {
		CheckFog();
		super.Update(g, aUpdateRect, aFrameList);
	}

	public void Help() {
		HelpDialogBox Help = new HelpDialogBox(0, 0, 0, HELP_TITLE, HELP_TEXT, mClientGadget);
		GetGuiCanvas().PushDialogBox(Help, true);
		return;
	}

}
