/*
 * A 4x2 gate that steps between closed, midway and open on timed updates, and supplies per-tile
 * images, movement orders and traversal masks. The first AddPoint fixes the upper-left corner, and
 * later points are accepted only inside the 4x2 box from there. Open and Close only set an
 * activity; each Update then moves the state one step toward it. Trigger and TriggerClose do not
 * change state themselves: when the middle two columns hold no characters, they send a DoorEvent
 * to the battle server. All doors share image tables that are loaded once.
 */
package dravanor.ronin.terrain;

import dravanor.ronin.BlueMapping;
import dravanor.ronin.event.DoorEvent;
import dravanor.ronin.order.Climb;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Trigger;
import dravanor.ronin.order.Walk;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class Door extends ActiveTerrainElement {

   /**
    * Indexed [state][row][column], where row 0 is the north row and the state value picks the
    * animation frame.
    */
   private static Image[][][] smImages;
   private static Image[][][] smBlueImages;

   // The x,y of the upper left corner.
   private boolean mbGotXY;
   private int miX, miY;

   /**
    * Holds one of the DOOR_CLOSED, DOOR_MIDWAY or DOOR_OPEN values, which is also the first index
    * into the image tables.
    */
   private int miState;
   private int miActivity;
   /**
    * Reused by every GetPassiveOrders call, so each call overwrites the list returned by the one
    * before.
    */
   private OrderList mOrderList = new OrderList();
   /**
    * Stays null until SetID runs, and until then GetPassiveOrders adds no trigger.
    */
   private Trigger mTrigger;

   /**
    * AdvanceState moves between these by plus or minus one, so they must stay consecutive and in
    * this order.
    */
   private static final int DOOR_CLOSED = 0;
   private static final int DOOR_MIDWAY = 1;
   private static final int DOOR_OPEN = 2;

   private static final int DOOR_OPENING = 0;
   private static final int DOOR_CLOSING = 1;
   private static final int DOOR_STATIONARY = 2;

   private static final int TIME_BETWEEN_STATES = 500;
   private static final int WIDTH = 4;
   private static final int HEIGHT = 2;

   /**
    * One shared instance of each order serves every door.
    */
   private static final Walk smWalk = new Walk();
   private static final Climb smClimb = new Climb();

   /**
    * The images must be loaded before any state is set.
    */
   public Door() {
      InitImages();
      Reset();
   }

   public void SetID(int iID) {
      super.SetID(iID);

      mTrigger = new Trigger(iID);
   }

   /**
    * Before a corner is known, any point is accepted. With a corner at (10,5), (13,6) is accepted
    * and (14,5) is rejected.
    */
   public boolean CanAddPoint(int iX, int iY, TerrainElement element) {
      if(!mbGotXY)
         return true;

      int ndxX = iX - miX;
      int ndxY = iY - miY;

      if(ndxX >= 0
            && ndxX < WIDTH
            && ndxY >= 0
            && ndxY < HEIGHT)
         return true;

      return false;
   }

   /**
    * Only the first point sets the corner, so the first point added must be the upper-left tile;
    * later points change nothing.
    */
   public void AddPoint(int iX, int iY, TerrainElement element) {
      if(!mbGotXY) {
         miX = iX;  miY = iY;
         mbGotXY = true;
      }
   }

   /**
    * Runs its body once per program, because the shared tables are checked for null first.
    */
   private void InitImages() {
      if(smImages == null) {
         smImages = new Image[3][HEIGHT][WIDTH];
         smBlueImages = new Image[3][HEIGHT][WIDTH];
         try {
            ResourceManager rm = ResourceManager.GetRM(); 

            for(int s=0;s<3;s++) {
               String sStage;
               if(s == 0)
                  sStage = "";
               else if(s == 1)
                  sStage = "mid";
               else
                  sStage = "open";
               for(int v=0;v<HEIGHT;v++) {
                  String sVertical;
                  if(v == 0)
                     sVertical = "N";
                  else
                     sVertical = "S";
                  for(int h=0;h<WIDTH;h++) {
                     String sHorizontal;
                     if(h <= 1)
                        sHorizontal = "W";
                     else
                        sHorizontal = "E";
                     // The two inner columns repeat the row letter. For state 1, row 0, column 1
                     // this builds "Tiles/gatemidNNW.gif", while column 0 gives
                     // "Tiles/gatemidNW.gif".
                     if(h == 1 || h == 2) {
                        sHorizontal = sVertical + sHorizontal;
                     }

                     String sFilename = "Tiles/gate" + sStage + sVertical + sHorizontal + ".gif";
                     smImages[s][v][h] = rm.GetImage(sFilename, true);
                     smBlueImages[s][v][h] = rm.GetRemappedImage(sFilename, BlueMapping.Get());
                  }
               }
            }

         }
         catch(MalformedURLException mue) {
            // The catch sits outside the loops, so one bad URL stops all loading and leaves the
            // remaining entries null.
            ExceptionManager.HandleException(mue);
         }
      }
   }

   /**
    * (iX, iY) must lie inside the door's box, or the array lookup throws.
    */
   public Image GetImage(int iX, int iY) {
      return smImages[miState][iY - miY][iX - miX];
   }

   public Image GetBlueImage(int iX, int iY) {
      return smBlueImages[miState][iY - miY][iX - miX];
   }

   public int GetX() {
      return miX;
   }

   public int GetY() {
      return miY;
   }

   public int GetWidth() {
      return WIDTH;
   }

   public int GetHeight() {
      return HEIGHT;
   }

   public OrderList GetPassiveOrders(int iOnX, int iOnY) {
      mOrderList.Empty();

      int ndxX = iOnX - miX;
      int ndxY = iOnY - miY;

      // The two edge columns can only be climbed. Inner columns allow walking only while fully
      // open, and only the bottom inner pair offers the trigger.
      if(ndxX == 0 || ndxX == WIDTH - 1)
         mOrderList.AddOrder(smClimb);
      else {
         // If this is the open state, then you can walk through now.
         if(miState == DOOR_OPEN)
            mOrderList.AddOrder(smWalk);

         // If this is one of the two tiles at the bottom of the
         // door, then it should be interactive.
         if(ndxY == 1 && mTrigger != null)
            mOrderList.AddOrder(mTrigger);
      }

      return mOrderList;
   }

   /**
    * With the corner at x=10, columns 10 and 13 return the climb mask, and 11 and 12 return the
    * walk mask only when open; any other case returns 0.
    */
   public int GetTraversalMask(int iX, int iY) {
      int ndxX = iX - miX;

      if(ndxX == 0 || ndxX == WIDTH - 1)
         return smClimb.GetMask();

      // The middle columns block while midway, and they open only once the door is open.
      if((ndxX == 1 || ndxX == 2) && miState == DOOR_OPEN)
         return smWalk.GetMask();

      return 0;
   }

   /**
    * Only records the intent. For example, from closed, two later Updates go 0 to 1 to 2 and then
    * stop.
    */
   public void Open() {
      if(miState != DOOR_OPEN)
         miActivity = DOOR_OPENING;
   }

   public void Close() {
      if(miState != DOOR_CLOSED)
         miActivity = DOOR_CLOSING;
   }

   public void Reset() {
      miState = DOOR_CLOSED;
      miActivity = DOOR_STATIONARY;
   }

   /**
    * The time argument is ignored; each call moves the door at most one state and asks to be
    * called again after 500.
    */
   public int Update(long lTime) {
      AdvanceState();
      return TIME_BETWEEN_STATES;
   }

   /**
    * Once the target end state is reached, the activity becomes stationary, so further Updates do
    * nothing until Open or Close is called again.
    */
   private void AdvanceState() {
      if(miActivity == DOOR_CLOSING) {
         if(miState > DOOR_CLOSED) {
            miState--;
            if(miState == DOOR_CLOSED) {
               miActivity = DOOR_STATIONARY;
               return;
            }
         }
      }
      else if(miActivity == DOOR_OPENING) {
         if(miState < DOOR_OPEN) {
            miState++;
            if(miState == DOOR_OPEN) {
               miActivity = DOOR_STATIONARY;
               return;
            }
         }
      }
   }

   /**
    * Checks the four inner cells, two columns by two rows. Integer.MIN_VALUE marks an empty cell
    * in the character map.
    */
   private boolean IsClear() {
      int[][] iaChar = mBattleServer.GetBattleState().GetCharacterMap();
      if(iaChar[miY][miX + 1] == Integer.MIN_VALUE
            && iaChar[miY][miX + 2] == Integer.MIN_VALUE
            && iaChar[miY + 1][miX + 1] == Integer.MIN_VALUE
            && iaChar[miY + 1][miX + 2] == Integer.MIN_VALUE)
         return true;
      else
         return false;
   }

   /**
    * Sends only a close event, and only when a battle server is attached and the doorway is empty.
    */
   public void TriggerClose() {
ResourceManager.GetPrintStream().println("TriggerClose 1");
      if(mBattleServer != null) {
ResourceManager.GetPrintStream().println("TriggerClose 2");
         if(IsClear()) {
ResourceManager.GetPrintStream().println("TriggerClose 3");
            mBattleServer.HandleEvent(new DoorEvent(GetID(), false));
         }
      }
   }

   public void Trigger() {
      if(mBattleServer != null) {
         if(IsClear()) {
            boolean bOpen;
            // A closed or closing door is asked to open; a midway-opening or open door is asked to
            // close.
            if(miState == DOOR_CLOSED || miActivity == DOOR_CLOSING)
               bOpen = true;
            else
               bOpen = false;

            mBattleServer.HandleEvent(new DoorEvent(GetID(), bOpen));

            // Runs only after the event has been sent, so an occupied doorway leaves the current
            // order untouched.
            SetCurrentOrderToRespondToTerrain();
         }
      }
   }

   public TerrainElement Relinquish(int iX, int iY) {
      ResourceManager.GetPrintStream().println("ERROR: Door.Relinquish() is not implemented!");
      return null;
   }
}
