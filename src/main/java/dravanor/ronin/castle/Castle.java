/*
 * Holds one map castle: who owns it, its clickable map gadget with status overlays, the battle
 * tile map, and the lists of enemies, buyable troops and tile-bound orders used for a battle
 * there. Subclasses supply content through CreateTroops, run once from the constructor, and
 * CreateEnemies, run from Reset, filling the lists with AddTroop, AddEnemy and AddPositionedOrder
 * and building map data with Fill, Wall and Put. In the shown code the tile map is built only by
 * CreateTileMap, which Reset calls, and every tile query needs it built first. Tile indices at or
 * above miFirstActiveTerrainID are IDs of active terrain elements rather than tile-set entries, so
 * each tile lookup routes either to the TileMap or to mActiveTerrainList by that boundary.
 */
package dravanor.ronin.castle;

import dravanor.gawk.Animation;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.ImageGadget;
import dravanor.graphics.TileMap;
import dravanor.graphics.TileSet;
import dravanor.ronin.BattleNode;
import dravanor.ronin.Client;
import dravanor.ronin.EnemyPlayer;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.ronin.event.ActiveTerrainEvent;
import dravanor.ronin.gui.MapGadget;
import dravanor.ronin.gui.StatusDialogBox;
import dravanor.ronin.gui.TerritoryGadget;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.terrain.ActiveTerrainElement;
import dravanor.ronin.terrain.Fire;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.ronin.terrain.TerrainTileSet;
import dravanor.util.BooleanField;
import dravanor.util.ExceptionManager;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * This class represents the GUI-visible castles.
 */

public abstract class Castle implements GuiEventListener, BooleanField {
    // The castle image
    public static Image smCastleImage;

    /**
     * These overlay images are loaded once into statics and shared by every castle; CreateCollage
     * picks at most one of them to show.
     */
    public static Image smOwnedRedImage; // Overlay for enemy castles
    public static Image smOwnedYellowImage; // Overlay for player-owned castles
    public static Image smUnderAttackImage; // Currently being attacked

    /**
     * Root gadget placed on the map at mLocation; it holds the castle image at z-order 1, at most
     * one status overlay at z-order 2, and the hover cursor while the mouse is over the castle.
     */
    public Collage mGadget;
    // Some attributes to display as we use the gadget
    private static final String ATTACK_CURSOR_NAME = "Ui/experimental/redX",
                                       MOVE_CURSOR_NAME = "Ui/experimental/swirlcursor";
    /**
     * Frame counts and per-frame time handed to the two cursor Animations built in the
     * constructor.
     */
    private static final int   ATTACK_CURSOR_FRAMES = 8, MOVE_CURSOR_FRAMES = 6;
    private static final int   CURSOR_FRAME_TIME = 100;
    private static final int   CASTLE_COLLAGE_ZORDER = 1;

    // The castle information
    public String mName, mDescription;
    public Point mEntrance, mLocation;
    public TileMap mTileMap;
    public String mImageName;

    // Give a default income for the castle
    private static final int DEFAULT_INCOME = 20;
    /**
     * Starts at DEFAULT_INCOME and is public, so other code may overwrite it; GetIncome just
     * returns it.
     */
    public int miIncome;

    /**
     * Enemies added without an explicit aggression get the maximum RoninCharacter defines.
     */
    private static final int DEFAULT_ENEMY_AGGRESSION = RoninCharacter.MAX_AGGRESSION;

    // Win and lose message text
    public String mWinText, mLoseText;
    // Special characters that are supposedly in this castle
    public Template mAwardCharacter;
    // Owner ID and whether or not we're under attack
    private int miOwnerID;
    private boolean mbUnderAttack;
    private boolean mbOwnedByLocalPlayer;

    private Client mClient;
    // List of enemies; they must be set up by subclasses
    private LinkedList mEnemyList;

    // List of troops that can be purchased from this castle
    private LinkedList mTroopList;

    // List of positioned orders for this castle
    private LinkedList mPositionedOrders;

    // Territory information
    public TerritoryGadget mTerritoryGadget;
    // Active terrain list
    private Vector mActiveTerrainList;
    /**
     * First ID given to active terrain, equal to the size of the terrain tile set; an active ID
     * minus this value is that element's position in mActiveTerrainList.
     */
    private int miFirstActiveTerrainID;
    /**
     * Next ID AddActiveTerrain hands out; set back to miFirstActiveTerrainID each time the tile
     * map is rebuilt.
     */
    private int miNextActiveTerrainID;

    // The animations for the target gadget
    private static Animation msAttackCursor, msMoveCursor;
    /**
     * The cursor currently added to mGadget, or null; the cursor Animations themselves are static,
     * so the hovered castle borrows the shared instance and gives it back on mouse exit.
     */
    private Animation mCurrentAnimation;  // Current animation as we highlight different things
    /**
     * Action flags computed on mouse enter and reused when a mouse-down opens the target menu;
     * cleared on exit.
     */
    private int miCurrentFlags;

    // The castle's overlay
    private ImageGadget mCastleOverlay;

    // How big a castle is
    protected static final int WIDTH = 64, HEIGHT = 64;
    // The data for the castle
    private short[] msData;

    /**
     * CreateTroops runs from this class's constructor, before any subclass constructor body or
     * field initialiser, while CreateEnemies runs on every Reset right after the enemy list is
     * emptied.
     */
    public abstract int GetPort();
    protected abstract void CreateTroops();
    protected abstract void CreateEnemies();
    public Castle(Client client, String name, String imagename, String territory_name,
                    String description, Point location, Point territory_position, Point entrance, short[] data) {

        mClient = client;
        mName = name;
        mImageName = imagename;
        mDescription = description;
        mEntrance = entrance;
        // Kept so that Reset can rebuild the tile map from the same layout each time.
        msData = data;
        mEnemyList = new LinkedList();
        mTroopList = new LinkedList();
        mPositionedOrders = new LinkedList();
        mActiveTerrainList = new Vector();

        // Set up the location
        mLocation = location;

        // A new castle belongs to the enemy player; Reset later makes it neutral with owner 0.
        miOwnerID = EnemyPlayer.smEnemy.miID;
        miIncome = DEFAULT_INCOME;
        mWinText = ("You have conquered " + mName + "!");
        mLoseText = ("Your troops have been driven from " + mName + "!");

        // Static initialization
        if (smCastleImage == null) {
            // The images and cursors are static, so only the first castle constructed loads them;
            // later castles find smCastleImage set and skip this block.
            ResourceManager rm = ResourceManager.GetRM();

            try {
                smCastleImage = rm.GetImage("Map/teri_castle.GIF", true);

                // Overlays
                smOwnedYellowImage = rm.GetImage("Map/OwnedYellow.gif", true);
                smOwnedRedImage = rm.GetImage("Map/OwnedRed.gif", true);
                smUnderAttackImage = rm.GetImage("Map/UnderAttack.gif", true);

                // The cursors
                if (msAttackCursor == null) {
                    msAttackCursor = new Animation(0, 0, 0, ATTACK_CURSOR_NAME, ATTACK_CURSOR_FRAMES, CURSOR_FRAME_TIME);
                    msMoveCursor = new Animation(0, 0, 0, MOVE_CURSOR_NAME, MOVE_CURSOR_FRAMES, CURSOR_FRAME_TIME);
                }
            }
            catch (MalformedURLException ex) {
                ExceptionManager.HandleException(ex);
            }
        }

        // Create the territory gadget
        mTerritoryGadget = new TerritoryGadget(territory_name, territory_position.x, territory_position.y, 0);
        // And put together the master GUI gadget
        mGadget = new Collage(mLocation.x, mLocation.y, smCastleImage.getWidth(null), smCastleImage.getHeight(null), CASTLE_COLLAGE_ZORDER);
        // The collage takes the castle image's size, and the image, overlays and cursors are all
        // placed at offsets from its origin.
        ImageGadget castle_image = new ImageGadget(smCastleImage, 0, 0, 1);

        // Add the image to the castle
        mGadget.AddGadget(castle_image);
        // Register as an event listener
        mGadget.AddListener(this, GuiEvent.MASK_MOUSE | GuiEvent.MASK_MOUSE_MOVE);
        // If we're under attack, represent that
        CreateCollage();
        // Create the troops
        CreateTroops();
    }

    /**
     * Only a change of owner recolours the territory: 0 selects the default colours, the local
     * player's ID the friendly ones, and any other ID the enemy ones. The castle overlay is not
     * touched here; CreateCollage must run to update it.
     */
    public void SetOwnerID(int id) {
        if (id != miOwnerID) {
            miOwnerID = id;

            // Change the territory.
            if (mTerritoryGadget != null) {
                // It's neutral
                if (miOwnerID == 0) {
                    mTerritoryGadget.UseDefaultColorMap();
                }
                else if (miOwnerID == mClient.mPlayer.miID) {
                    mTerritoryGadget.UseFriendColorMap();
                }
                else {
                    mTerritoryGadget.UseEnemyColorMap();
                }
            }
        }
    }

    public int GetOwnerID() {
        return miOwnerID;
    }

    /**
     * Only stores the flag; the under-attack overlay appears the next time CreateCollage runs.
     */
    public void SetUnderAttack(boolean attack) {
        mbUnderAttack = attack;
    }

    public void SetOwnedByLocalPlayer(boolean owner) {
        mbOwnedByLocalPlayer = owner;
    }

    public int GetIncome() {
        return miIncome;
    }

    public boolean IsUnderAttack() {
        return mbUnderAttack;
    }

    public LinkedList GetTroopList() {
        return mTroopList;
    }

    // Reset this castle
    public void Reset() {
        // Emptied first so that CreateEnemies, called below, refills the list instead of appending
        // to old descriptions.
        mEnemyList.Empty();
        SetUnderAttack(false);
        SetOwnerID(0);
        SetOwnedByLocalPlayer(false);
        // Rebuilt after owner and attack state are cleared, so a reset castle ends up neutral with
        // no overlay.
        CreateCollage();
        // Cleared before CreateTileMap so active IDs restart at miFirstActiveTerrainID and stay
        // equal to list positions plus that offset.
        mActiveTerrainList.removeAllElements();
        CreateTileMap(WIDTH, HEIGHT, msData);
        CreateEnemies();

        // Reset all the troops
        Enumeration troops = mTroopList.GetEnumeration();
        while (troops.hasMoreElements()) {
            TroopDescription troop = (TroopDescription)troops.nextElement();

            // Makes each troop buyable again at once by clearing its next-appearance time.
            troop.Reset();
        }
    }
    // Old grass (0) and water (14) tiles are replaced by one of three random variants
    protected void CreateTileMap(int width, int height, byte[] data) {
        // Each call builds a fresh tile set and map and numbers active terrain from the set's
        // size. Cells are read row by row, so cell i lands at column i % width, row i / width;
        // with width 64, i = 130 goes to (2, 2).
        TileSet terrain = new TerrainTileSet();

        miFirstActiveTerrainID = terrain.size();
        miNextActiveTerrainID = miFirstActiveTerrainID;
        mTileMap = new TileMap(width, height, terrain);
        Random rand = new Random();
        int size = width * height;
        for (int i = 0; i < size; i++) {
            byte value;
            switch (data[i]) {
                case 0:
                    // Masking to 15 bits keeps the value non-negative before % 7, giving 0 to 6: 0
                    // to 2 keep tile 0, 3 and 4 give 17, 5 and 6 give 18, so the original tile
                    // appears in about 3 of 7 cells.
                    int x = (rand.nextInt() & 0x7FFF) % 7;

                    if (x < 3)
                        value = 0;
                    else
                    if (x < 5)
                        value = 17;
                    else
                        value = 18;
                    break;
                case 14:
                    // Same three-way split for tile 14: 0 to 2 keep 14, 3 and 4 give 15, 5 and 6
                    // give 16.
                    x = (rand.nextInt() & 0x7FFF) % 7;

                    if (x < 3)
                        value = 14;
                    else
                    if (x < 5)
                        value = 15;
                    else
                        value = 16;
                    break;
                default:
                    value = data[i];
                    break;
            }
            mTileMap.SetTileIndex(i % width, i / width, value);
        }

        // Runs only after every cell is set, because active terrain is found by scanning the
        // finished map.
        ProcessTileMap();
    }

    /**
     * Same process as the byte version for short data; Reset calls this one with the stored msData
     * of WIDTH by HEIGHT tiles.
     */
    protected void CreateTileMap(int width, int height, short[] data) {
        TileSet terrain = new TerrainTileSet();

        miFirstActiveTerrainID = terrain.size();
        miNextActiveTerrainID = miFirstActiveTerrainID;
        mTileMap = new TileMap(width, height, terrain);
        Random rand = new Random();
        int size = width * height;
        for (int i = 0; i < size; i++) {
            short value;
            switch (data[i]) {
                case 0:
                    int x = (rand.nextInt() & 0x7FFF) % 7;

                    if (x < 3)
                        value = 0;
                    else
                    if (x < 5)
                        value = 17;
                    else
                        value = 18;
                    break;
                case 14:
                    x = (rand.nextInt() & 0x7FFF) % 7;

                    if (x < 3)
                        value = 14;
                    else
                    if (x < 5)
                        value = 15;
                    else
                        value = 16;
                    break;
                default:
                    value = data[i];
                    break;
            }
            mTileMap.SetTileIndex(i % width, i / width, value);
        }

        ProcessTileMap();
    }

    /**
     * Registers a default fire first, so on a freshly cleared list it takes the first active ID,
     * then scans the map row by row. A tile whose terrain names an active class joins the first
     * registered element of exactly that class that accepts the point; failing that, a new
     * instance is made. Either way the cell's index is replaced by the element's ID, so later
     * lookups go to that element.
     */
    private void ProcessTileMap() {
        // Add a default fire to the array
        AddActiveTerrain(new Fire(this));
        
        // Add initial points on the map to the appropriate active terrain.
        int width = mTileMap.GetWidth(), height = mTileMap.GetHeight();
        for (int y = 0 ; y < height; y++)
            for (int x = 0; x < width; x++) {
                TerrainElement element = (TerrainElement)mTileMap.GetTile(x, y);
                Class active_class = element.GetActiveTerrainElementClass();

                if (active_class != null) {
                    ActiveTerrainElement active_element;
                    boolean b_found = false;
                    Enumeration elements = mActiveTerrainList.elements();

                    while (elements.hasMoreElements()) {
                        active_element = (ActiveTerrainElement)elements.nextElement();
                        // Class equality is exact, so an element of a subclass of the wanted class
                        // is never matched here.
                        if (active_element.getClass() == active_class && active_element.CanAddPoint(x, y, element)) {
                            active_element.AddPoint(x, y, element);
                            mTileMap.SetTileIndex(x, y, active_element.GetID());
                            b_found = true;
                            break;
                        }
                    }

                    if (!b_found) {
                        try {
                            // newInstance needs an accessible no-argument constructor; if it
                            // throws, the exception is reported and the cell keeps its plain tile
                            // index.
                            active_element = (ActiveTerrainElement)active_class.newInstance();
                            AddActiveTerrain(active_element);
                            active_element.AddPoint(x, y, element);
                            mTileMap.SetTileIndex(x, y, active_element.GetID());
                        }
                        catch (InstantiationException ex) {
                            ExceptionManager.HandleException(ex);
                        }
                        catch (IllegalAccessException ex) {
                            ExceptionManager.HandleException(ex);
                        }
                    }
                }
            }

    }
    public Point GetPosition() {
        return mLocation;
    }

    /**
     * Handles the mouse down, up, enter and exit bits of the mask registered in the constructor.
     * A mouse enter makes this castle the map's current target, and a mouse exit clears it.
     */
    public void HearEvent(Gadget who, GuiEvent e) {
        // Fetched on every event; the map holds the target, info panel, default order and menu
        // state this handler updates.
        MapGadget map = mClient.GetClientGadget().GetMapGadget();

        // Set up the current target direction
        if ((e.miType & GuiEvent.MOUSE_ENTER) != 0) {
            map.mCurrentTarget = this;
            map.SetInfoGadget(this);

		    // The flags say which actions the map's current army may take against this castle.
		    miCurrentFlags = map.GetActions(map.mCurrentArmy, this);
            // Precedence is attack, then move, then enter. The matching flag becomes the map's
            // default order, and 0 means none.
            if ((miCurrentFlags & MapGadget.FLAG_ATTACK) != 0) {
                map.miDefaultOrder = MapGadget.FLAG_ATTACK;
			    mCurrentAnimation = msAttackCursor;
		    } else
            if ((miCurrentFlags & MapGadget.FLAG_MOVE) != 0) {
                map.miDefaultOrder = MapGadget.FLAG_MOVE;
                mCurrentAnimation = msMoveCursor;
            } else
            if ((miCurrentFlags & MapGadget.FLAG_ENTER) != 0) {
                map.miDefaultOrder = MapGadget.FLAG_ENTER;
                mCurrentAnimation = msMoveCursor;
            } else {
                map.miDefaultOrder = 0;
                mCurrentAnimation = null;
            }

		    // The cursor is added to this castle's collage. The mouse exit branch removes it again.
		    if (mCurrentAnimation != null) {
			    mGadget.AddGadget(mCurrentAnimation);
            }
	    }    else
        if ((e.miType & GuiEvent.MOUSE_EXIT) != 0) {
		    // Leaving clears the map's target and the cached flags, so a mouse-down before the
		    // next enter offers no actions.
		    map.mCurrentTarget = null;
            map.SetInfoGadget(null);
		    miCurrentFlags = 0;
            if (mCurrentAnimation != null) {
			    mGadget.RemoveGadget(mCurrentAnimation);
                mCurrentAnimation = null;
            }
	    }

        // Down and up are checked apart from enter and exit, so one event can both enter and
        // press. Event coordinates are local to the collage; adding its origin gives map
        // coordinates, so origin (200, 120) with a click at (10, 5) opens the menu at (210, 125).
        if ((e.miType & GuiEvent.MOUSE_DOWN) != 0) {
            map.SetTargetMenu(miCurrentFlags, this, mGadget.GetRect().x + e.miX, mGadget.GetRect().y + e.miY);
	    } else
        if ((e.miType & GuiEvent.MOUSE_UP) != 0) {
            // A release carries out the default order chosen on enter only while the map reports
            // no target menu up; otherwise the release does nothing.
            if (!map.mbTargetMenuUp) {
                map.RemoveTargetMenu();
                map.DoOrder(map.miDefaultOrder, this);
            }
        }
    }

    /**
     * Chooses the overlay with attack taking precedence: under attack, then owned by the local
     * player, then owned by any other nonzero ID; a neutral castle gets none. The old overlay is
     * removed first so repeated calls never stack overlays, and new ones sit one z-order above the
     * castle image.
     */
    public void CreateCollage() {
        // Remove the the overlay if we're already showing one
        if (mCastleOverlay != null) {
            mGadget.RemoveGadget(mCastleOverlay);
            mCastleOverlay = null;
        }

        if (mbUnderAttack)
            mCastleOverlay = new ImageGadget(smUnderAttackImage, 0, 0, CASTLE_COLLAGE_ZORDER + 1);
        else
            if (miOwnerID == mClient.mPlayer.miID)
                mCastleOverlay = new ImageGadget(smOwnedYellowImage, 0, 0, CASTLE_COLLAGE_ZORDER + 1);
            else
                if (miOwnerID != 0)
                    mCastleOverlay = new ImageGadget(smOwnedRedImage, 0, 0, CASTLE_COLLAGE_ZORDER + 1);
                else
                    return;  // We're neutral, so don't add any new overlay

        mGadget.AddGadget(mCastleOverlay);
    }

    /**
     * Builds fresh characters from the stored descriptions on each call, owned by the enemy
     * player. With no descriptions it returns an empty set and shows no dialog; a
     * MalformedURLException from a template passes to the caller.
     */
    public CharacterSet GetDefaultEnemies(Client client) throws MalformedURLException {
        // If there are enemies for this castle, create them
        int count = mEnemyList.ComputeLength();
        CharacterSet enemies = new CharacterSet();

        if (count > 0) {
            StatusDialogBox box = new StatusDialogBox("Creating enemies...", client.GetClientGadget());

            client.GetGuiCanvas().PushDialogBox(box, true);
            box.SetPercent(0);

            Enumeration enemy_list = mEnemyList.GetEnumeration();
            int i = 0;
            while (enemy_list.hasMoreElements()) {
                EnemyDescription enemy = (EnemyDescription)enemy_list.nextElement();
                RoninCharacter character = enemy.mTemplate.CreateCharacter(EnemyPlayer.smEnemy);

                character.InitPosition(enemy.mPosition);
                if (enemy.mPatrolPoint != null)
                    character.Patrol(enemy.mPatrolPoint);
                character.SetAggression(enemy.miAggression);
                // Check for default and extra orders
                if (enemy.mDefaultOrder != null)
                    character.SetCurrentOrder(enemy.mDefaultOrder);
                if (enemy.mExtraOrder != null)
                    character.GetActiveOrderList().AddOrder(enemy.mExtraOrder);

                enemies.Add(character);
                // The index is read before it is incremented, so with 4 enemies the bar reads 0,
                // 25, 50 and 75 before the final 100.
                box.SetPercent(i++ * 100 / count);
            }

            box.SetPercent(100);
            client.GetGuiCanvas().PopDialogBox(box);
        }

        return enemies;
    }

    // Routine to create an enemy character
    protected void AddEnemy(Template template, Point position) {
        // The shorter overloads all forward to the six-argument form, filling in no patrol point,
        // the default aggression and no orders; GetDefaultEnemies skips each null field.
        AddEnemy(template, position, null, DEFAULT_ENEMY_AGGRESSION, null, null);
    }

    protected void AddEnemy(Template template, Point position, int aggression) {
        AddEnemy(template, position, null, aggression, null, null);
    }

    protected void AddEnemy(Template template, Point position, Point patrol) {
        AddEnemy(template, position, patrol, DEFAULT_ENEMY_AGGRESSION, null, null);
    }

    protected void AddEnemy(Template template, Point position, Point patrol, int aggression) {
        AddEnemy(template, position, patrol, aggression, null, null);
    }

    protected void AddEnemy(Template template, Point position, int aggression, Order default_order) {
        AddEnemy(template, position, null, aggression, default_order, null);
    }

    protected void AddEnemy(Template template, Point position, Point patrol, int aggression, Order default_order) {
        AddEnemy(template, position, patrol, aggression, default_order, null);
    }

    protected void AddEnemy(Template template, Point position, Point patrol, int aggression, Order default_order, Order extra_order) {
        // Descriptions stay in insertion order until the next Reset empties the list.
        mEnemyList.Add(new EnemyDescription(template, position, patrol, aggression, default_order, extra_order));
    }

    // Routine to add an item to a master troop list
    protected void AddTroop(Template troop_template, long replenish_time) {
        mTroopList.Add(new TroopDescription(troop_template, replenish_time));
    }

    /**
     * Without a replenish time the troop uses TroopDescription's default of one minute.
     */
    protected void AddTroop(Template troop_template) {
        mTroopList.Add(new TroopDescription(troop_template));
    }

    // Routine to add a positioned order to a master list
    protected void AddPositionedOrder(int tile_x, int tile_y, Order order) {
        // Several orders may share a tile; GetOrders adds every one whose coordinates match.
        mPositionedOrders.Add(new PositionedOrder(tile_x, tile_y, order));
    }

    // Map data helpers for the subclasses (TerrainTileSet indices)
    protected static final int[][] GATE = {{96, 97, 98, 99}, {100, 101, 102, 103}};
    /**
     * Rows are listed top to bottom and each row left to right, the form Put expects; GATE is two
     * rows of four tiles and PAVILION five rows of five.
     */
    protected static final int[][] PAVILION = {{123, 131, 131, 131, 124}, {125, 132, 132, 132, 126},
        {125, 132, 132, 132, 126}, {127, 133, 134, 133, 128}, {129, 135, 136, 135, 130}};

    /**
     * Writes tile into a w by h rectangle of a WIDTH-wide map, row-major: Fill(data, 2, 3, 4, 1,
     * t) writes indices 194 to 197. No bounds are checked, so the rectangle must fit inside the
     * array.
     */
    protected static void Fill(short[] data, int x, int y, int w, int h, int tile) {
        for (int j = y; j < y + h; j++)
            for (int i = x; i < x + w; i++)
                data[j * WIDTH + i] = (short)tile;
    }

    // A one tile thick stone wall around the rectangle
    protected static void Wall(short[] data, int x, int y, int w, int h) {
        // Edges are drawn first and corners last, so each corner overwrites the two edge tiles
        // that meet there; a 1 by 1 wall ends up holding only tile 8, the last one written.
        Fill(data, x, y, w, 1, 2);
        Fill(data, x, y + h - 1, w, 1, 4);
        Fill(data, x, y, 1, h, 5);
        Fill(data, x + w - 1, y, 1, h, 3);
        Fill(data, x, y, 1, 1, 7);
        Fill(data, x + w - 1, y, 1, 1, 6);
        Fill(data, x, y + h - 1, 1, 1, 9);
        Fill(data, x + w - 1, y + h - 1, 1, 1, 8);
    }

    // Copies the rows of tiles with their top-left corner at (x, y)
    protected static void Put(short[] data, int x, int y, int[][] tiles) {
        // Row j of tiles goes to map row y + j and entry i to column x + i; rows may differ in
        // length.
        for (int j = 0; j < tiles.length; j++)
            for (int i = 0; i < tiles[j].length; i++)
                data[(y + j) * WIDTH + x + i] = (short)tiles[j][i];
    }

    protected void AddActiveTerrain(ActiveTerrainElement element) {
        if (mTileMap == null)
            ResourceManager.GetPrintStream().println("ERROR: active terrain added before TileMap init");

        // IDs go only to elements whose ID is still 0, so adding the same element twice registers
        // it once and keeps list positions equal to ID minus miFirstActiveTerrainID. The TileMap
        // check above only prints a warning and does not stop registration.
        if (element.GetID() == 0) {
            element.SetID(miNextActiveTerrainID++);
            mActiveTerrainList.addElement(element);
        }
    }
    // Routine for getting orders
    public void GetOrders(int tile_x, int tile_y, OrderList order_list) {
        // Terrain's passive orders come first, then every positioned order on exactly this tile;
        // nothing is cleared from order_list, so it keeps whatever the caller already put in it.
        int tile_index = mTileMap.GetTileIndex(tile_x, tile_y);
        int i;
        Enumeration orders;

        if (tile_index < miFirstActiveTerrainID)
            orders = ((TerrainElement)mTileMap.GetTile(tile_x, tile_y)).GetPassiveOrderList().GetEnumeration();
        else {
            i = tile_index - miFirstActiveTerrainID;
            orders = ((ActiveTerrainElement)mActiveTerrainList.elementAt(i)).GetPassiveOrders(tile_x, tile_y).GetEnumeration();
        }
        while (orders.hasMoreElements())
            order_list.AddOrder((Order)orders.nextElement());

        Enumeration positioned_orders = mPositionedOrders.GetEnumeration();
        while (positioned_orders.hasMoreElements()) {
            PositionedOrder po = (PositionedOrder)positioned_orders.nextElement();

            if (po.GetTileX() == tile_x && po.GetTileY() == tile_y)
                order_list.AddOrder(po.GetOrder());
        }
    }

    public int GetWidth() {
        return mTileMap.GetWidth();
    }
    public int GetHeight() {
        return mTileMap.GetHeight();
    }
    /**
     * Coordinates off the map read as false. On the map only indices 2 to 13 read true, a range
     * that covers the tiles Wall writes.
     */
    public boolean Get(int tile_x, int tile_y) {
        if (tile_x < 0 || tile_y < 0 ||
            tile_x >= GetWidth() || tile_y >= GetHeight())
            return false;
        int tile_index = mTileMap.GetTileIndex(tile_x, tile_y);

        if (tile_index >= 2 && tile_index <= 13)
            return true;

        return false;
    }
    public Image GetImage(int tile_x, int tile_y) {
        int tile_index = mTileMap.GetTileIndex(tile_x, tile_y);

        // Indices below the first active ID come straight from the tile set; others become a list
        // position, and the active element is asked for the image of that particular tile.
        if (tile_index < miFirstActiveTerrainID)
            return mTileMap.GetTile(tile_x, tile_y).GetImage();
        else {
            tile_index -= miFirstActiveTerrainID;

            return ((ActiveTerrainElement)mActiveTerrainList.elementAt(tile_index)).GetImage(tile_x, tile_y);
        }
    }
    // Get the blue image
    public Image GetBlueImage(int tile_x, int tile_y) {
        // Same routing as GetImage.
        int tile_index = mTileMap.GetTileIndex(tile_x, tile_y);

        if (tile_index < miFirstActiveTerrainID)
            return ((TerrainElement)mTileMap.GetTile(tile_x, tile_y)).GetBlueImage();
        else {
            tile_index -= miFirstActiveTerrainID;

            return ((ActiveTerrainElement)mActiveTerrainList.elementAt(tile_index)).GetBlueImage(tile_x, tile_y);
        }
    }
    // Get a tile's traversal mask
    public int GetTraversalMask(int tile_x, int tile_y) {
        // Same routing as GetImage, so an active element can give each of its tiles its own mask.
        int tile_index = mTileMap.GetTileIndex(tile_x, tile_y);

        if (tile_index < miFirstActiveTerrainID)
            return ((TerrainElement)mTileMap.GetTile(tile_x, tile_y)).GetTraversalMask();
        else {
            tile_index -= miFirstActiveTerrainID;

            return ((ActiveTerrainElement)mActiveTerrainList.elementAt(tile_index)).GetTraversalMask(tile_x, tile_y);
        }
    }

    // Active terrain routines
    public void StartActiveTerrain(BattleNode node) {
        // Elements run in registration order, so the default fire registered first by
        // ProcessTileMap runs first.
        for (Enumeration elements = mActiveTerrainList.elements(); elements.hasMoreElements(); )
            ((ActiveTerrainElement)elements.nextElement()).Start(node);
    }

    public void StopActiveTerrain() {
        for (Enumeration elements = mActiveTerrainList.elements(); elements.hasMoreElements(); )
            ((ActiveTerrainElement)elements.nextElement()).Stop();
    }

    public void ResetActiveTerrain() {
        for (Enumeration elements = mActiveTerrainList.elements(); elements.hasMoreElements(); )
            ((ActiveTerrainElement)elements.nextElement()).Reset();
    }

    public void TriggerActiveTerrain(int terrain_id) {
        // terrain_id must be an active ID of at least miFirstActiveTerrainID; a lower one gives a
        // negative position, which elementAt rejects with an exception.
        ActiveTerrainElement element = (ActiveTerrainElement)mActiveTerrainList.elementAt(terrain_id - miFirstActiveTerrainID);
        element.Trigger();
    }

    public void HandleActiveTerrainEvent(ActiveTerrainEvent e) {
        // The event's terrain ID maps to a list position the same way as in TriggerActiveTerrain.
        e.UpdateTerrain((ActiveTerrainElement)mActiveTerrainList.elementAt(e.GetTerrainID() - miFirstActiveTerrainID));
    }

    public boolean IsActiveTerrain(int x, int y) {
        // Any index at or above the first active ID counts, since ProcessTileMap rewrote exactly
        // those cells to element IDs.
        if (mTileMap.GetTileIndex(x, y) < miFirstActiveTerrainID)
            return false;
        return true;
    }

    public ActiveTerrainElement GetActiveTerrain(int x, int y) {
        // Returns null for cells holding an ordinary tile.
        int tile_index = mTileMap.GetTileIndex(x, y);

        if (tile_index < miFirstActiveTerrainID)
            return null;
        return ((ActiveTerrainElement)mActiveTerrainList.elementAt(tile_index - miFirstActiveTerrainID));
    }
    public TerrainElement GetTerrain(int x, int y) {
        return (TerrainElement)mTileMap.GetTile(x, y);
    }
    public Enumeration GetActiveTerrain() {
        // The enumeration is backed by the live Vector rather than a copy.
        return mActiveTerrainList.elements();
    }

    public ActiveTerrainElement GetActiveTerrain(int id) {
        return (ActiveTerrainElement)mActiveTerrainList.elementAt(id - miFirstActiveTerrainID);
    }
}
