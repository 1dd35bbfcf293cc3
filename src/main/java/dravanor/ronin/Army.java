/*
 * A player's army or caravan on the campaign map. It holds a set of characters, a position drawn
 * through an ImageGadget, and an optional destination point and castle. Each Move call steps it at
 * most one unit per axis toward the destination. On arrival it either takes an owned castle as its
 * home or starts an attack through AttackCastleAction. Mouse events on its gadget update the map
 * gadget's current target, info panel and target menu. CanAttack and CanMoveTo share the
 * reachability rules in CanGetTo, which depend on the home castle and the client's castle graph.
 */
package dravanor.ronin;

import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.ImageGadget;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Sasagacha;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.gui.MapGadget;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.Point;
import java.net.MalformedURLException;

public class Army implements GuiEventListener
      {
      /**
       * Drawing layer given to each army's ImageGadget.
       */
      public final static int ZORDER = 3;
      private final static String SELECT_CURSOR_NAME =
            "Ui/experimental/swirlcursor";
      private final static int SELECT_CURSOR_FRAMES = 6;

      private final static int CURSOR_FRAME_TIME = 100;
      /**
       * Largest step per axis in one Move call.
       */
      private final static int MOVE_DELTA = 1;

      /**
       * IsFull reports true once the character set reaches this size; AddCharacter does not check
       * it.
       */
      private final static int MAX_TROOPS = 16;

      private CharacterSet mCharacters = new CharacterSet();

      public Player mOwner;
      public Point mPosition;
      public Point mDestination;
      public Castle mHomeCastle;
      public Castle mDestinationCastle;
      public Army mDestinationArmy;
      private Client mClient;
      public int miID;
      public boolean mbIsCaravan;
      public boolean mbAttackAnywhere;
      /**
       * Loaded when the first Army is built and shared by every army; caravans use smCaravanImage.
       */
      public static Image smArmyImage;
      public static Image smCaravanImage;

      public ImageGadget mGadget;

      /**
       * Pre-incremented in the constructor, so IDs start at 1 and are shared across all Army
       * instances.
       */
      private static int smiLastID = 0;


      public Army
               (Player owner,
                Point position,
                Castle homeCastle,
                Client client,
                boolean isCaravan)
         {
         mOwner = owner;
         // The caller's Point is kept rather than copied, so Move changes that object as well.
         mPosition = position;
         mHomeCastle = homeCastle;
         mDestinationCastle = null;
         mDestination = null;

         mClient = client;
         miID = ++smiLastID;

         mbIsCaravan = isCaravan;

         // Both images load in one try block, so a failure on the army image also leaves the
         // caravan image unloaded. The exception goes to ExceptionManager, and construction
         // continues.
         if (smArmyImage == null)
            {
            try
               {
               smArmyImage =
                        ResourceManager.GetRM().GetImage ("Map/terri_yellowflag.gif", true);
			   smCaravanImage =
						ResourceManager.GetRM().GetImage("Map/Caravan.gif", true);
               }
            catch (MalformedURLException e)
               {
               ExceptionManager.HandleException (e);
               }
            }

         mGadget =
               new ImageGadget
                     (mbIsCaravan ? smCaravanImage : smArmyImage, mPosition.x, mPosition.y, ZORDER);
         // Listen for the mouse event types handled in HearEvent
         mGadget.AddListener (this, GuiEvent.MASK_MOUSE | GuiEvent.MASK_MOUSE_MOVE);
         }


      public CharacterSet GetCharacters () {return mCharacters;}


      public void SetAttackAnywhere (boolean attackAnywhere)
            {mbAttackAnywhere = attackAnywhere;}


      /**
       * Each axis difference is clamped to the range -1 to 1, so the army moves diagonally until
       * one axis lines up. From (0,0) toward (5,-3), the first step gives deltaX min(5,1)=1 and
       * deltaY max(min(-3,1),-1)=-1. Arrival is detected on the call after the last step, when
       * both deltas are 0.
       */
      public void Move ()
         {
         if (mDestination != null)
            {
            int deltaX =
                  Math.max
                        ( Math.min (mDestination.x - mPosition.x, MOVE_DELTA),
                          -MOVE_DELTA);

            int deltaY =
                  Math.max
                        ( Math.min (mDestination.y - mPosition.y, MOVE_DELTA),
                          -MOVE_DELTA);

            if (deltaX == 0 && deltaY == 0)
               {
               mDestination = null;

               // An owned castle becomes the new home. An enemy castle is attacked at once on this
               // thread unless it is already under attack. In both cases the castle target is
               // cleared.
               if (mDestinationCastle != null)
                  {
                  if (mDestinationCastle.GetOwnerID() == mOwner.miID)
                       mHomeCastle = mDestinationCastle;
                  else
                     {
                     if (!mDestinationCastle.IsUnderAttack())
                        {
                        (new AttackCastleAction
                              (mClient, mDestinationCastle, this)).run();
                        }
                     }
                  mDestinationCastle = null;
                  return;
                  }
               }
            else
               {
               mPosition.x += deltaX;
               mPosition.y += deltaY;

               // Marking the gadget dirty makes it redraw at the new position.
               mGadget.SetPosition (mPosition.x, mPosition.y);
               mGadget.SetDirty (true);
               }
            }
         }


      public void SetSpotLight (boolean isOn)
         {
         }


      /**
       * event.miType is a bit set, so one event can match both an enter/exit test and a down/up
       * test. Events from any source other than this army's gadget are ignored.
       */
      public void HearEvent (Gadget source, GuiEvent event)
         {
         MapGadget mapGadget = mClient.GetClientGadget().GetMapGadget();

         if (source.equals (mGadget))
            {
            // the pointer entered the gadget, or left it
            if ((event.miType & GuiEvent.MOUSE_ENTER) != 0)
               {
               mapGadget.mCurrentTarget = this;
               mapGadget.SetInfoGadget (this);
               }
            else if ((event.miType & GuiEvent.MOUSE_EXIT) != 0)
               {
               mapGadget.mCurrentTarget = null;
               mapGadget.SetInfoGadget (null);
               }

            // mouse down opens the target menu, mouse up issues the default order
            if ((event.miType & GuiEvent.MOUSE_DOWN) != 0)
               {
               // The menu lists the actions the map's selected army can take against this army. It
               // is placed at the gadget rectangle's origin plus the event's x and y.
               mapGadget.SetTargetMenu
                      ( mapGadget.GetActions
                              (mapGadget.mCurrentArmy, this),
                        this,
                        mGadget.GetRect().x + event.miX,
                        mGadget.GetRect().y + event.miY);
               }
            else if ((event.miType & GuiEvent.MOUSE_UP) != 0)
               {
               // A release with no target menu up issues the select order on this army.
               if (!mapGadget.mbTargetMenuUp)
                  {
                  mapGadget.RemoveTargetMenu();
                  mapGadget.DoOrder (MapGadget.FLAG_SELECT, this);
                  }
               }
            }
         }


      public void AddCharacter (RoninCharacter newCharacter)
         {
         mCharacters.Add (newCharacter);
         }


      public void Empty ()
         {
         mCharacters.Empty ();
         }


      /**
       * Full at MAX_TROOPS (16) characters or more.
       */
      public boolean IsFull ()
         {
         if (mCharacters.Size() < MAX_TROOPS)
            return false;
         return true;
         }


      /**
       * The castle must be reachable, not under attack and not owned by the client's player, and
       * the army must not be a caravan.
       */
      public boolean CanAttack (Castle castle)
         {
         if ( CanGetTo (castle)
              && !castle.IsUnderAttack()
              && castle.GetOwnerID() != mClient.mPlayer.miID
              && !mbIsCaravan)
            {
            return true;
            }

         return false;
         }


      /**
       * Caravans pass this check too; only reachability and ownership by the client's player are
       * tested.
       */
      public boolean CanMoveTo (Castle castle)
         {
         if ( CanGetTo (castle)
              && castle.GetOwnerID() == mClient.mPlayer.miID)
            {
            return true;
            }

         return false;
         }



      /**
       * No castle is reachable without at least one living character. Beyond that, a castle
       * qualifies when attack-anywhere is set, when it is the home castle, when the army has no
       * home and the castle is a Sasagacha, or when the castle graph connects it to the home
       * castle.
       */
      private boolean CanGetTo (Castle castle)
         {
         if ( mCharacters.CountAliveCharacters() > 0
              && ( mbAttackAnywhere
                   || castle == mHomeCastle
                   || ( mHomeCastle == null
                        && castle instanceof Sasagacha)
                   || ( mHomeCastle != null
                        && mClient.mCastleGraph.AreConnected
                              (castle, mHomeCastle)))
               )
            {
            return true;
            }

         return false;
         }
      }
