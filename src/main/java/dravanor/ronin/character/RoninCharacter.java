package dravanor.ronin.character;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.MobileGadget;
import dravanor.gawk.StatusBar;
import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.Player;
import dravanor.ronin.order.Attack;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Flee;
import dravanor.ronin.order.Loiter;
import dravanor.ronin.order.Move;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.OrderTarget;
import dravanor.ronin.order.Patrol;
import dravanor.ronin.order.Stab;
import dravanor.ronin.order.Traverse;
import dravanor.ronin.order.Walk;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.ExceptionManager;
import dravanor.util.IntegerMapping;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Stack;

/**
 * A battle character that is also a scheduled event. Execute acts only on a BattleServer node, and
 * it puts the character back on the queue after each update.
 */
public class RoninCharacter extends RealtimeEvent
{

	private static final boolean ROLL_OVER = false;

	// Properties
	public String mName;
	public int miID;

	public Image mCardImage;
	public Image mTileImage;
	public Image mAttackImage;

	private int miOwnerID;

	protected Point mPosition;
	public Point mLastDisplayedPosition;
	public TerrainElement mCurrentTerrain;

	public Template mTemplate;
	public int miTraversalMask;

	private boolean mbSpotlight;
	private boolean mbStatusBarUp;
	protected BattleNode mBattleNode;

	private int miAggression;


	// Gadgets
	private Gadget			mRollOverGadget;
	protected CharacterAnimation	mAnimation;
	private ImageGadget		mSpotlightGadget;
	private StatusBar		mStatusBar;
	private Collage			mCollage;

	protected MobileGadget		mMobileGadget;

	// Stats

	public OrderList		mActiveOrderList;
	public OrderList		mPassiveOrderList;
	public OrderList		mTraverseOrderList;
	public OrderList		mStrikeOrderList;
	public Stack			mCurrentOrders;

	public int miMinDamage;
	public int miMaxDamage;
	public int miAttackSkill;
	public int miDefendSkill;
	public int miMaxHitPoints;
	private int miHitPoints;
	public int miSpeed;

	public static final int		DEFAULT_DELAY	= 1000;

	/**
	 * Only the top bit is set (Integer.MIN_VALUE). IDs built from an owner and a counter have the
	 * owner in the high 16 bits.
	 */
	public static final int		INVALID_ID	= 0x80000000;
	private static int		smiCurrentID;
	private static Random	smRandom			= new Random();

	private static final int	ALIVE_Z_ORDER		= 1;
	private static final int	DEAD_Z_ORDER		= 0;
	private static final int	SPOTLIGHT_Z_ORDER	= 0;
	private static final int	ROLL_OVER_Z_ORDER	= 1;
	private static final int	STATUS_Z_ORDER		= 2;

	private static final int	ANIMATION_Z_ORDER	= 1;

	private static final String	CURSOR_NAME1		= "Ui/experimental/swirlcursor";
	private static final String	CURSOR_NAME2		= "Ui/experimental/redx";
											
	private static final int	CURSOR_FRAME_COUNT1	= 6;
	private static final int	CURSOR_FRAME_COUNT2	= 8;

	private static final int	CURSOR_OFFSET1		= 7;
	private static final int	CURSOR_OFFSET2		= 0;

	private static final int	CURSOR_FRAME_TIME	= 100;	// 0.1 sec
																		
	private static final int	STATUS_BAR_HEIGHT	= 4;
	private static final int	STATUS_BAR_WIDTH	= 24;
	private static final int	STATUS_BAR_X		= 3;
	private static final int	STATUS_BAR_Y		= 25;

	public static final int		MIN_AGGRESSION	= -2;	// This guy must be protected
	public static final int		LOW_AGGRESSION	= -1;	// Do not attack unless on path of vendetta
	public static final int		NO_AGGRESSION	= 0;	// This guy never attacks (monk)
	public static final int		HIGH_AGGRESSION	= 1;	// Attack anyone with a weapon with any means necessary
	public static final int		MAX_AGGRESSION	= 2;	// Attack everyone

	/**
	 * Leaves every reference field null and every number zero.
	 */
	public RoninCharacter()
	{
		super(0);
	}
	/**
	 * The steps run in this order. Special orders are added before the common ones. Loiter becomes
	 * the starting current order. InitImages runs before CreateGadgets, so it finds no roll-over
	 * gadget yet. InitPosition comes last because it needs mMobileGadget.
	 */
	public RoninCharacter(Template t, Player p) throws MalformedURLException
	{
		super(0);

		ResourceManager resourceManager = ResourceManager.GetRM();
		mTemplate = t;
		mName = new String(mTemplate.mName);
		mCardImage = resourceManager.GetImage(t.mCardImageName);
		mPosition = new Point(0, 0);
		mLastDisplayedPosition = new Point(mPosition.x, mPosition.y);

		miMinDamage = t.miMinDamage;
		miMaxDamage = t.miMaxDamage;
		// The owner goes in the high 16 bits and the counter in the low 16. For example, owner 3
		// with counter 5 gives 0x00030005.
		miID = p.miID << 16 | GetNextID();
		miOwnerID = p.miID;
		miAttackSkill = t.miAttackSkill;
		miDefendSkill = t.miDefendSkill;
		miMaxHitPoints = t.miHitPointMax;
		miHitPoints = t.miHitPointMax;
		miSpeed = t.miSpeed;

		mActiveOrderList = new OrderList();
		mPassiveOrderList = new OrderList();
		mTraverseOrderList = new OrderList();
		mStrikeOrderList = new OrderList();
		mCurrentOrders = new Stack();

		// Add special orders
		AddActiveOrders(t.mSpecialOrderList);

		// Add common orders
		AddActiveOrder(new Move());
		AddActiveOrder(new Attack());
		AddActiveOrder(new Walk());
		AddActiveOrder(new Stab());
		AddActiveOrder(new DefendPosition());
		AddActiveOrder(new Flee());
		Loiter o = new Loiter();
		AddActiveOrder(o);

		// Default order list
		mCurrentOrders.push(o);

		TrimOrderLists();

		InitImages(p);

		CreateGadgets(p.mColorMap);

		InitPosition(mPosition);
	}

	/**
	 * The order lists and the order stack are shared with the source, not duplicated. The Points
	 * are new objects. No gadgets or animation are built, so mMobileGadget and mAnimation stay
	 * null.
	 */
	public RoninCharacter(RoninCharacter c)
	{
		super(0);

		mTemplate = c.mTemplate;
		mName = c.mName;
		miID = c.miID;
		mCardImage = c.mCardImage;
		mTileImage = c.mTileImage;
		mAttackImage = c.mAttackImage;
		miOwnerID = c.miOwnerID;
		mPosition = new Point(c.mPosition.x, c.mPosition.y);
		mLastDisplayedPosition = new Point(c.mLastDisplayedPosition.x, c.mLastDisplayedPosition.y);
		mCurrentTerrain = c.mCurrentTerrain;
		mActiveOrderList = c.mActiveOrderList;
		mPassiveOrderList = c.mPassiveOrderList;
		mTraverseOrderList = c.mTraverseOrderList;
		mStrikeOrderList = c.mStrikeOrderList;
		mCurrentOrders = c.mCurrentOrders;
		miMinDamage = c.miMinDamage;
		miMaxDamage = c.miMaxDamage;
		miAttackSkill = c.miAttackSkill;
		miDefendSkill = c.miDefendSkill;
		miMaxHitPoints = c.miMaxHitPoints;
		miHitPoints = c.miHitPoints;
		miSpeed = c.miSpeed;
		miAggression = c.miAggression;
	}

	/**
	 * Goes through the template, so the copy constructor of the subclass is used.
	 */
	public static RoninCharacter Copy(RoninCharacter c)
	{
		return c.mTemplate.CopyCharacter(c);
	}

	//////////////////////////////////
	// Standard Data Access Stuff
	//////////////////////////////////

	/**
	 *	Returns true if this character can be seen by the specified character.  The result is for
	 *	client and AI purposes only and should not be used to affect rules or functionality of the
	 *	game engine.  Stealthy villains or magical stealth could be added here.  Also, castle features
	 *	(such as the yobi screen) could override the behavior.
	 *
	 *	@param	c	viewing character
	 */
	public boolean CanBeSeenBy(RoninCharacter c)
	{
		return true;
	}
	public int GetID()
	{
		return miID;
	}
	public String GetName()
	{
		return mName;
	}
	public int GetOwnerID()
	{
		return miOwnerID;
	}
	public Image GetCardImage()
	{
		return mCardImage;
	}
	public Point GetPosition()
	{
		return mPosition;
	}
	public Point GetLastDisplayedPosition()
	{
		return mLastDisplayedPosition;
	}
	public int GetAttackSkill()
	{
		return miAttackSkill;
	}
	public int GetDefendSkill()
	{
		return miDefendSkill;
	}
	public int GetMinDamage()
	{
		return miMinDamage;
	}
	public int GetMaxDamage()
	{
		return miMaxDamage;
	}
	public int GetHitPoints()
	{
		return miHitPoints;
	}
	public int GetMaxHitPoints()
	{
		return miMaxHitPoints;
	}
	public int GetSpeed()
	{
		return miSpeed;
	}
	public TerrainElement GetCurrentTerrain()
	{
		return mCurrentTerrain;
	}
	public Image GetAttackImage()
	{
		return mAttackImage;
	}
	public Gadget GetGadget()
	{
		return mMobileGadget;
	}
	public CharacterAnimation GetAnimation()
	{
		return mAnimation;
	}
	public int GetAggression()
	{
		return miAggression;
	}
	public void SetID(int i)
	{
		miID = i;
	}
	public void SetCurrentTerrain(TerrainElement t)
	{
		mCurrentTerrain = t;
	}
	public void SetBattleNode(BattleNode n)
	{
		mBattleNode = n;

		mlTime = 0;	// Force character to be executed
	}
	public void SetAggression(int i)
	{
		miAggression = i;
	}
	public void SetMinDamage(int i)
	{
		miMinDamage = i;
	}
	public void SetMaxDamage(int i)
	{
		miMaxDamage = i;
	}

	/**
	 * Keeps the low 16 bits and replaces the owner bits. For example, 0x00030005 with pid 7 gives
	 * 0x00070005.
	 */
	public void SetOwnerID(int pid)
	{
		miOwnerID = pid;
		miID &= 0xFFFF;
		miID |= (miOwnerID << 16);
	}

	public OrderList GetActiveOrderList()
	{
		return mActiveOrderList;
	}
	public OrderList GetPassiveOrderList()
	{
		return mPassiveOrderList;
	}
	public OrderList GetTraverseOrderList()
	{
		return mTraverseOrderList;
	}
	public OrderList GetStrikeOrderList()
	{
		return mStrikeOrderList;
	}

	/**
	 * Does nothing when the value is unchanged, and miHitPoints is updated only after the display
	 * work. Only exactly 0 counts as death. A negative value takes the status-bar branch.
	 */
	public void SetHitPoints(int i)
	{
		if (i != miHitPoints) {
			if (i == 0) {
				if ((smRandom.nextInt() & 1) == 0) {
					// One of two death sequences is picked at random.
					mAnimation.SetCurrentSequence("DA", true);
				} else {
					mAnimation.SetCurrentSequence("DB", true);
				}
				// Lowers the z-order so living characters draw above the body.
				GetGadget().SetZOrder(DEAD_Z_ORDER);
				RemoveStatusBar();
			} else {
				// Example with a maximum of 120: 100 is 0.83 and hides the bar. 75 is 0.625 and
				// shows a white bar. 30 is 0.25 and shows a red bar.
				float fFrac = (float) i / (float) miMaxHitPoints;
				if (fFrac < 0.75f) {
					if (fFrac < 0.5f) {
						mStatusBar.SetColor(Color.red);
					} else {
						mStatusBar.SetColor(Color.white);
					}
					mStatusBar.SetFraction(fFrac);	// Status bar notifies gadget
					AddStatusBar();
				} else {
					RemoveStatusBar();
				}
			}
			miHitPoints = i;
		}
	}

	/**
	 * The flag stops the same gadget from being added to the collage twice.
	 */
	private void AddStatusBar()
	{
		if (!mbStatusBarUp) {
			mCollage.AddGadget(mStatusBar);
			mbStatusBarUp = true;
		}
	}
	private void RemoveStatusBar()
	{
		if (mbStatusBarUp) {
			mCollage.RemoveGadget(mStatusBar);
			mbStatusBarUp = false;
		}
	}
	/**
	 * Adds or removes the gadget only when the state actually changes.
	 */
	public void SetSpotlight(boolean b)
	{
		if (b != mbSpotlight) {
			if (b) {
				mCollage.AddGadget(mSpotlightGadget);
			} else {
				mCollage.RemoveGadget(mSpotlightGadget);
			}
			mbSpotlight = b;
		}
	}

	/**
	 * Shifting by 5 turns tile units into pixels at 32 per tile. For example, tile (3,2) becomes
	 * (96,64).
	 */
	public void SyncGadget()
	{
		mMobileGadget.SetPosition(mPosition.x << 5, mPosition.y << 5);
	}
	public void InitPosition(Point p)
	{
		mPosition.x = p.x;
		mPosition.y = p.y;

		mMobileGadget.SetPosition(p.x << 5, p.y << 5);
	}
	/**
	 * The gadget slides to the new spot over DEFAULT_DELAY / speed ms, so speed 2 gives 500 ms. A
	 * speed of 0 throws ArithmeticException.
	 */
	public void SetPosition(Point p)
	{
		int dx = p.x - mPosition.x;
		int dy = p.y - mPosition.y;

		mPosition.x = p.x;
		mPosition.y = p.y;

		mMobileGadget.SetDestination(mPosition.x << 5, mPosition.y << 5, DEFAULT_DELAY / GetSpeed());

		String sSequence;
		// The larger axis picks the walk direction. A tie, including no movement, goes to the
		// vertical branch, and zero movement plays "WN".
		if (Math.abs(dx) > Math.abs(dy)) {
			// Traversing horizontally
			if (dx > 0) {
				sSequence = "WE";
			} else {
				sSequence = "WW";
			}
		} else {
			// Traversing vertically
			if (dy > 0) {
				sSequence = "WS";
			} else {
				sSequence = "WN";
			}
		}
		mAnimation.SetCurrentSequence(sSequence, true);
	}
	/**
	 * Images are remapped to the player's colours. The roll-over gadget is rebuilt only if it
	 * already exists. Owner 0 gets the second cursor set.
	 */
	public void InitImages(Player p) throws MalformedURLException
	{
		ResourceManager rm = ResourceManager.GetRM();
		mTileImage = p.GetRemappedImage("Chars/" + mTemplate.mImageNameBase + "P1.gif", rm);
		mAttackImage = p.GetRemappedImage("Chars/" + mTemplate.mImageNameBase + "FS1.gif", rm);

		if (mRollOverGadget != null) {
			mCollage.RemoveGadget(mRollOverGadget);
			if (miOwnerID == 0) {
				CreateRollOverGadget(CURSOR_NAME2, CURSOR_FRAME_COUNT2, CURSOR_OFFSET2, p.mColorMap);
			} else {
				CreateRollOverGadget(CURSOR_NAME1, CURSOR_FRAME_COUNT1, CURSOR_OFFSET1, p.mColorMap);
			}
			mCollage.AddGadget(mRollOverGadget);
		}
	}
	/**
	 * Called once all orders have been added.
	 */
	protected void TrimOrderLists()
	{
		mActiveOrderList.Trim();
		mPassiveOrderList.Trim();
		mTraverseOrderList.Trim();
		mStrikeOrderList.Trim();
	}
	/**
	 * An order with goal "Traverse" or "Strike" is also listed in that sub-list. Traverse orders
	 * add their mask bits to miTraversalMask.
	 */
	protected void AddActiveOrder(Order o)
	{
		mActiveOrderList.AddOrder(o);
		if (o.GetGoal().compareTo("Traverse") == 0) {
			mTraverseOrderList.AddOrder(o);
		} else if (o.GetGoal().compareTo("Strike") == 0) {
			mStrikeOrderList.AddOrder(o);
		}
		if (o instanceof Traverse) {
			miTraversalMask |= ((Traverse) o).GetMask();
		}
	}

	/**
	 * Touches neither the passive list nor miTraversalMask.
	 */
	protected void RemoveActiveOrderByName(String sName)
	{

		mActiveOrderList.RemoveOrderByName(sName);
		mTraverseOrderList.RemoveOrderByName(sName);
		mStrikeOrderList.RemoveOrderByName(sName);

	}

	protected void AddActiveOrders(OrderList l)
	{
		if (l != null) {
			Enumeration e = l.GetEnumeration();
			while (e.hasMoreElements()) {
				AddActiveOrder((Order) e.nextElement());
			}
		}
	}

	protected void AddPassiveOrder(Order o)
	{
		mPassiveOrderList.AddOrder(o);
	}

	/**
	 * Throws EmptyStackException if the stack is empty.
	 */
	public Order GetCurrentOrder()
	{
		return (Order) mCurrentOrders.peek();
	}

	public void SetCurrentOrder(String sOrderName)
	{
		// Todo: send message to master
		// Master sees if message is hostile and handles interruption if player is ready
	}

	public void RemoveCurrentOrder(Order o)
	{
		// Todo: send message to master
		// Master should probably interrupt game pending resolution of problem

		// Clients ensure stability by refusing to remove the current order if it is not
		// the specified one.  If the current order has changed, then this order is stale
		// and should be forgotten or swapped.  However, stack semantics cannot tell them
		// both the new order and the next order because they are never exposed.  This means
		// some intelligent systems need to be built to swap away and back appropriately.
		if (o == mCurrentOrders.peek()) {
			mCurrentOrders.pop();
		}
	}

	/**
	 * For a non-permanent order, a permanent order must lie somewhere in the stack. Otherwise peek
	 * on the emptied stack throws EmptyStackException.
	 */
	public void SetCurrentOrder(Order o)
	{
		// If an order is permanent, all orders are removed.  Otherwise,
		// all non-permanent orders are removed and the current order is interrupted
		if (o.IsPermanent()) {
			// Remove all orders
			while (!mCurrentOrders.empty()) {
				mCurrentOrders.pop();
			}
		} else {
			// Interrupt the current order and remove all non-permanent order
			Order oTemp = (Order) mCurrentOrders.peek();
			while (!oTemp.IsPermanent()) {
				mCurrentOrders.pop();
				oTemp = (Order) mCurrentOrders.peek();
			}
			oTemp.Interrupt();
		}
		mCurrentOrders.push(o);
	}
	/**
	 * Runs only on the server and only while hit points are above 0. A dead character, or one
	 * whose update throws IOException, is not requeued, so it stops being scheduled.
	 */
	public void Execute(long lTime, RealtimeQueue q)
	{
		if (mBattleNode instanceof BattleServer) {
			BattleServer bs = (BattleServer) mBattleNode;
			if (miHitPoints > 0) {
				// Get the current order
				Order o = (Order) mCurrentOrders.peek();

				// Pop the order if it is ephemeral
				if (o.IsEphemeral()) {
					// Popped before Update, so an ephemeral order runs only once.
					mCurrentOrders.pop();
				}

				try {
					// Call update.  Note that an order may push another order first and
					// return 0 before popping itself.  This delays the character alto but
					// allows tricks like stabbing while walking.
					int iTime = o.Update(this, bs);
					if (iTime == 0) {
						// A zero delay becomes 500 ms, so the character is never rescheduled at
						// the same instant.
						iTime = DEFAULT_DELAY / 2;
					}
					mlTime = lTime + iTime;

					// Push back onto queue for next update
					q.Push(this);
				} catch ( IOException e ) {
					ExceptionManager.HandleException(e);

					return;
				}
			}
		}
	}

	public void Patrol(Point p)
	{
		Order o = new Patrol();
		o.Init(miID, new OrderTarget(p));
		SetCurrentOrder(o);
	}

	/**
	 * The counter is static and shared by every character, so the first ID handed out is 1.
	 */
	private int GetNextID()
	{
		smiCurrentID++;

		return smiCurrentID;
	}

	/**
	 * The collage starts with only the roll-over gadget. The spotlight and the status bar are
	 * added on demand. The tags let a picked gadget lead back to this character.
	 */
	private void CreateGadgets(IntegerMapping colorMap) throws MalformedURLException
	{
		Image image = ResourceManager.GetRM().GetImage("Tiles/Spotlite.gif", true);
		mSpotlightGadget = new ImageGadget(image, 0, 0, SPOTLIGHT_Z_ORDER);
		if (miOwnerID == 0) {
			CreateRollOverGadget(CURSOR_NAME2, CURSOR_FRAME_COUNT2, CURSOR_OFFSET2, colorMap);
		} else {
			CreateRollOverGadget(CURSOR_NAME1, CURSOR_FRAME_COUNT1, CURSOR_OFFSET1, colorMap);
		}

		mStatusBar = new StatusBar(STATUS_BAR_X, STATUS_BAR_Y, STATUS_BAR_WIDTH, STATUS_BAR_HEIGHT, STATUS_Z_ORDER,
								   Color.white, Color.black, 0, miMaxHitPoints, miHitPoints);

		mCollage = new Collage(0, 0, 32, 32, ALIVE_Z_ORDER);
		mCollage.AddGadget(mRollOverGadget);
		mCollage.SetTag(this);
		mMobileGadget = new MobileGadget(mCollage, false);
		mMobileGadget.SetTag(this);
	}

	/**
	 * The animation itself serves as the roll-over gadget, and mAnimation is replaced each time.
	 */
	private void CreateRollOverGadget(String sCursorName, int iFrameCount, int iCursorOffset, IntegerMapping colorMap)
		throws MalformedURLException
	{
		CreateAnimation(colorMap);
		mRollOverGadget = mAnimation;
	}

	/**
	 * Subclasses override this to add sequences after calling super.
	 */
	protected void CreateAnimation(IntegerMapping colorMap)
		throws MalformedURLException
	{
		mAnimation = new CharacterAnimation(this, 0, 0, ANIMATION_Z_ORDER, colorMap);
	}
}
