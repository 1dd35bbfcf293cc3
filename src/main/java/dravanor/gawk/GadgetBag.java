package dravanor.gawk;

import dravanor.util.BinaryPredicate;
import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.Heap;
import dravanor.util.LinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

// Abstract superclass for gadgets that contain other
// gadgets.

public abstract class GadgetBag extends GenericGadget {

   // Last known mouse position, for event propagation.
   
   protected int miMouseX;
   protected int miMouseY;

   // A place to cheaply reuse events as they come in.
   
   private GuiEvent mEvent;
   
   // Used by painting and updating.
   
   protected Rectangle mTempRect;
   protected LinkedList mTempList;

   public GadgetBag (int x, int y, int w, int h,
                     int zorder) {
      super (x, y, w, h, zorder);
      // -1,-1 means no mouse position has been seen yet.
      miMouseX = -1;
      miMouseY = -1;
      mEvent = new GuiEvent();
      mTempRect = new Rectangle();
      mTempList = new LinkedList();
   }

   // Because GadgetBag doesn't know how to access the gadgets that
   // it holds, AddGadget() is an abstract method to be implemented
   // by a subclass.
   
   public abstract void AddGadget (Gadget childToAdd);

   // Because GadgetBag doesn't know how to access the gadgets that
   // it holds, RemoveGadget() is an abstract method to be
   // implemented by a subclass.

   public abstract void RemoveGadget (Gadget childToRemove);

   public abstract void RemoveAll ();
   
   // Sort a list of gadgets using the gadget-is-behind predicate.

   private static BinaryPredicate smGIB = new GadgetIsBehind();
   
   /**
    * Ordering is defined by GadgetIsBehind: lower Z-order, then smaller y, then smaller x, then
    * hash code.
    */
   protected static void SortGadgets (LinkedList gadgetList,
                                      LinkedList sortedList) {

      Heap.Sort (gadgetList, smGIB, true, sortedList);
   }

   public int GetMouseX() { return miMouseX; }

   public int GetMouseY() { return miMouseY; }

   /**
    * A child moving under a still mouse gets no mouse event, so enter or exit is made up here from
    * the last known mouse position. Only children listening for mouse moves are checked.
    */
   public synchronized void NotifyChildMoved (Gadget child) {
      if ((child.GetEventTypeMask() & GuiEvent.MASK_MOUSE_MOVE) != 0) {
         boolean bLastPickFlag = child.GetPickFlag();
         boolean bCurrPickFlag = child.IsInside (miMouseX, miMouseY);
         if (bLastPickFlag != bCurrPickFlag) {
            // The event is made child-local against the child's current rect, not its latched
            // display rect.
            Rectangle childRect = child.GetRect();
            mEvent.miX = miMouseX - childRect.x;
            mEvent.miY = miMouseY - childRect.y;

            if (bCurrPickFlag) {
               mEvent.miType = GuiEvent.MOUSE_ENTER;
            } else {
               mEvent.miType = GuiEvent.MOUSE_EXIT;
            }
            child.SetPickFlag (bCurrPickFlag);

            // mEvent is reused on every call, so a child must not keep the event after
            // ProcessEvent returns.
            child.ProcessEvent (mEvent);
         }
      }
   }

   /**
    * Bags always report needing an update, so a parent always descends into them.
    */
   public boolean NeedsUpdate() {
      return true;
   }

   // Latch the display state for a list of gadgets.
   protected static void LatchChildrenDisplayState (LinkedList children) {
      Enumeration childEnum = children.GetEnumeration();
      while (childEnum.hasMoreElements()) {
         ((Gadget) childEnum.nextElement()).LatchDisplayState();
      }
   }
      
   // Latches the display state for a list of gadgets
   // as the "last" display state; should be called for
   // any gadgets that are actually painted in response
   // to an Update() call.
   protected static void LatchChildrenLastDisplayState (LinkedList children) {
      Enumeration childEnum = children.GetEnumeration();
      while (childEnum.hasMoreElements()) {
         ((Gadget) childEnum.nextElement()).LatchLastDisplayState();
      }
   }
   
   // Paint a child; handles intersection rect and translation.
   protected void PaintChild (Gadget child, Graphics window,
                              Rectangle paintClip, DirtyRectList dirtyRects) {
      Rectangle displayRect = child.GetDisplayRect();
      if (!paintClip.intersects (displayRect)) return;

      // The Graphics origin sits at the clip's top-left. For clip (50,50,100,100) and child
      // (30,40,40,40), the overlap is (50,50,20,30), the translation is (0,0), and the child gets
      // clip (20,10,20,30) in its own coordinates.
      mTempRect.x = Math.max (paintClip.x, displayRect.x);
      mTempRect.y = Math.max (paintClip.y, displayRect.y);
      mTempRect.width = Math.min (paintClip.x + paintClip.width,
                                  displayRect.x + displayRect.width)
                            - mTempRect.x;
      mTempRect.height = Math.min (paintClip.y + paintClip.height,
                                   displayRect.y + displayRect.height)
                            - mTempRect.y;

      // Do translation calculation.

      int tx = mTempRect.x - paintClip.x;
      int ty = mTempRect.y - paintClip.y;
      
      window.translate (tx, ty);
      mTempRect.x -= displayRect.x;
      mTempRect.y -= displayRect.y;

      int iXOffset = displayRect.x;
      int iYOffset = displayRect.y;
      
      // The child's position is added so its local AddRect calls land in this bag's coordinates;
      // the offset is removed again after painting.
      if (dirtyRects != null) dirtyRects.Offset (iXOffset, iYOffset);
      // The clip passed is this bag's scratch rect, overwritten by the next PaintChild or
      // UpdateChild call.
      child.Paint (window, mTempRect, dirtyRects);
      if (dirtyRects != null) dirtyRects.Offset (-iXOffset, -iYOffset);
      
      // Undoing the translation lets every sibling start from the same origin.
      window.translate (-tx, -ty);
   }


   // Paints a list of children.
   protected void PaintChildren (LinkedList children, Graphics window,
                                 Rectangle paintClip, DirtyRectList dirtyRects) {
      Enumeration childEnum = children.GetEnumeration();
      while (childEnum.hasMoreElements()) {
         PaintChild ((Gadget) childEnum.nextElement(), window, paintClip, dirtyRects);
      }
   }

   // Update a child; handles intersection rect and translation.
   protected void UpdateChild (Gadget child, Graphics window,
                               Rectangle paintClip, DirtyRectList dirtyRects) {
      // Same clipping, translation and offsets as PaintChild, but the child's Update is called.
      Rectangle displayRect = child.GetDisplayRect();
      if (!paintClip.intersects (displayRect)) return;

      mTempRect.x = Math.max (paintClip.x, displayRect.x);
      mTempRect.y = Math.max (paintClip.y, displayRect.y);
      mTempRect.width = Math.min (paintClip.x + paintClip.width,
                                  displayRect.x + displayRect.width)
                            - mTempRect.x;
      mTempRect.height = Math.min (paintClip.y + paintClip.height,
                                   displayRect.y + displayRect.height)
                            - mTempRect.y;

      // Do translation calculation.

      int tx = mTempRect.x - paintClip.x;
      int ty = mTempRect.y - paintClip.y;
      
      window.translate (tx, ty);
      mTempRect.x -= displayRect.x;
      mTempRect.y -= displayRect.y;

      int iXOffset = displayRect.x;
      int iYOffset = displayRect.y;
      
      if (dirtyRects != null) dirtyRects.Offset (iXOffset, iYOffset);
      child.Update (window, mTempRect, dirtyRects);
      if (dirtyRects != null) dirtyRects.Offset (-iXOffset, -iYOffset);
      
      window.translate (-tx, -ty);
   }
   
   // Update a list of children.
   protected void UpdateChildren (LinkedList children, Graphics window,
                                  Rectangle paintClip, DirtyRectList dirtyRects) {
      Enumeration childEnum = children.GetEnumeration();
      while (childEnum.hasMoreElements()) {
         UpdateChild ((Gadget) childEnum.nextElement(), window, paintClip, dirtyRects);
      }
   }

   // Propagate an event to a list of gadgets.
   
   public void PropagateEvent (GuiEvent event, LinkedList children) {
      // The move test comes first, so a type with any mouse move bit takes the move path even if a
      // mouse down or up bit is also set.
      if ((event.miType & GuiEvent.MASK_MOUSE_MOVE) != 0) {
         PropagateMouseMoveEvent (event, children);
      } else if ((event.miType & GuiEvent.MOUSE_DOWN) != 0) {
         PropagateMouseDownEvent (event, children);
      } else if ((event.miType & GuiEvent.MOUSE_UP) != 0) {
         PropagateMouseUpEvent (event, children);
      } else {
         PropagateGenericEvent (event, children);
      }
   }

   private void PropagateGenericEvent (GuiEvent event, LinkedList children) {
      int iOrigEventX = event.miX;
      int iOrigEventY = event.miY;
      
      Enumeration childEnum = children.GetEnumeration();
      while (childEnum.hasMoreElements()) {
         Gadget child = (Gadget) childEnum.nextElement();
         Rectangle displayRect = child.GetDisplayRect();
         event.miX = iOrigEventX - displayRect.x;
         event.miY = iOrigEventY - displayRect.y;

         // Generic events reach every child whatever its position or mask, in child-local
         // coordinates.
         child.ProcessEvent (event);
      }
      
      // The original coordinates are restored so the caller sees the event unchanged.
      event.miX = iOrigEventX;
      event.miY = iOrigEventY;
   }

   private void PropagateMouseDownEvent (GuiEvent event, LinkedList children) {
      // Save original event coordinates.
      int iOrigEventX = event.miX;
      int iOrigEventY = event.miY;
      
      Enumeration childEnum = children.GetEnumeration();
      while (childEnum.hasMoreElements()) {
         Gadget child = (Gadget) childEnum.nextElement();
	 
	 // Don't propagate events to children who can't handle
	 // them.
	 
         int iChildEventTypeMask = child.GetEventTypeMask();

	 // A child accepting neither mouse-down nor mouse-up is skipped.
	 if ((iChildEventTypeMask & GuiEvent.MASK_MOUSE) == 0) {
	    continue;
	 }

	 // Only propagate mouse-down events to children that are clicked on.
	 
         if (!child.IsInside (iOrigEventX, iOrigEventY)) continue;
         Rectangle displayRect = child.GetDisplayRect();
         event.miX = iOrigEventX - displayRect.x;
         event.miY = iOrigEventY - displayRect.y;

         child.ProcessEvent (event);
	 child.SetGotMouseDown (true);
	 // Only the first child under the point, in list order, gets the mouse-down, so list order
	 // decides which overlapping child wins.
	 break;
      }

      event.miX = iOrigEventX;
      event.miY = iOrigEventY;
   }

   private void PropagateMouseUpEvent (GuiEvent event, LinkedList children) {
      // Save original event coordinates.
      int iOrigEventX = event.miX;
      int iOrigEventY = event.miY;
      
      Enumeration childEnum = children.GetEnumeration();
      while (childEnum.hasMoreElements()) {
         Gadget child = (Gadget) childEnum.nextElement();

	 // Only propagate mouse-up events to children that held
	 // the mouse down or are under the cursor.
	 
	 if ((child.GetEventTypeMask() & GuiEvent.MASK_MOUSE)
	              == 0 || !child.IsInside (iOrigEventX, iOrigEventY)) {
	    // A child that took the mouse-down still gets the mouse-up when the pointer has left it or
	    // its mask lacks the bits, so its pressed state is cleared.
	    if (!child.GotMouseDown()) continue;
	 }
         Rectangle displayRect = child.GetDisplayRect();
         event.miX = iOrigEventX - displayRect.x;
         event.miY = iOrigEventY - displayRect.y;

         child.ProcessEvent (event);
	 // Unlike mouse-down, mouse-up goes to every qualifying child, not just the first.
	 child.SetGotMouseDown (false);
      }
      
      event.miX = iOrigEventX;
      event.miY = iOrigEventY;
   }
   
   private void PropagateMouseMoveEvent (GuiEvent event, LinkedList children) {
      // Save original event coordinates.
      int iOrigEventX = event.miX;
      int iOrigEventY = event.miY;
      int iOrigEventType = event.miType;
      
      Enumeration childEnum = children.GetEnumeration();
      while (childEnum.hasMoreElements()) {
         Gadget child = (Gadget) childEnum.nextElement();
         boolean bLastPickFlag = child.GetPickFlag();
         boolean bCurrPickFlag = child.IsInside (iOrigEventX, iOrigEventY);
         child.SetPickFlag (bCurrPickFlag);
         
         if (bLastPickFlag && !bCurrPickFlag) {
            event.miType = GuiEvent.MOUSE_EXIT;
         } else if (!bLastPickFlag && bCurrPickFlag) {
            event.miType = GuiEvent.MOUSE_ENTER;
         } else if ((bLastPickFlag && bCurrPickFlag) || child.GotMouseDown()) {
            event.miType = GuiEvent.MOUSE_MOVE;
         } else {
            continue;
         }
         
         Rectangle displayRect = child.GetDisplayRect();
         event.miX = iOrigEventX - displayRect.x;
         event.miY = iOrigEventY - displayRect.y;

         child.ProcessEvent (event);
      }
      
      event.miX = iOrigEventX;
      event.miY = iOrigEventY;
      // The type is restored because each child may have been sent a different one.
      event.miType = iOrigEventType;
   }

   // Assembles all the gadgets whose current display rects intersect
   // the specified window, or whose last display rect does so.

   protected static void GetGadgetsInWindow (LinkedList srcList, Rectangle window,
                                             LinkedList dstList) {
      Enumeration srcEnum = srcList.GetEnumeration();
      while (srcEnum.hasMoreElements()) {
         Gadget child = (Gadget) srcEnum.nextElement();
         // Testing the last display rect as well catches gadgets that moved out of the window, so
         // their old area is repainted.
         if (child.GetDisplayRect().intersects (window) ||
             child.GetLastDisplayRect().intersects (window)) {
            dstList.Add (child);
         }
      }
   }

   // Assembles all the gadgets that need to be updated, and
   // all the gadgets that don't but that intersect them.

   protected void GetGadgetsNeedingUpdate (LinkedList srcList, LinkedList dstList) {
      // First pass assembles all the gadgets that need to be
      // updated.

      Enumeration srcEnum = srcList.GetEnumeration();
      while (srcEnum.hasMoreElements()) {
         Gadget child = (Gadget) srcEnum.nextElement();

         if (child.NeedsUpdate()) {
            dstList.Add (child);
         } else {
            // mTempList is shared scratch; it must be empty on entry and is emptied before
            // returning.
            mTempList.Add (child);
         }
      }

      // Iteratively add gadgets to the dest list until
      // we get a pass with no additions.

      boolean bAdded = true;
      // Each added gadget may overlap gadgets already passed, so the scan restarts after every
      // addition and stops after a pass with none.
      while (bAdded) {
         bAdded = false;
         DeletionLinkedListEnumeration tempEnum = mTempList.GetDeletionEnumeration();

         while (tempEnum.hasMoreElements()) {
            Gadget tempGadget = (Gadget) tempEnum.nextElement();

            Enumeration dstEnum = dstList.GetEnumeration();
            while (dstEnum.hasMoreElements()) {
               Gadget dstGadget = (Gadget) dstEnum.nextElement();
               if (dstGadget.GetDisplayRect().intersects
                                 (tempGadget.GetDisplayRect())) {
                  
                  dstList.Add (tempGadget);
                  tempEnum.DeleteCurrentElement();
                  bAdded = true;
                  break;
               }
            }

            if (bAdded) break;
         }
      }
      
      // Dump any leftovers.

      mTempList.Empty();
   }
   
   /**
    * Only grows the bag, never shrinks it. With a 100x100 bag and newRect (80,20,50,30), the new
    * size is max(130,100) by max(50,100), giving SetSize(130,100).
    */
   protected void Expand (Rectangle newRect) {
      int iNewWidth = Math.max (newRect.x + newRect.width, mRect.width);
      int iNewHeight = Math.max (newRect.y + newRect.height, mRect.height);
      if (iNewWidth > mRect.width || iNewHeight > mRect.height) {
         SetSize (iNewWidth, iNewHeight);
      }
   }

   public void ProcessEvent (GuiEvent event) {
      // Remember the mouse position for mouse events.
      if ((event.miType & (GuiEvent.MASK_MOUSE | GuiEvent.MASK_MOUSE_MOVE)) != 0) {
         // Down, up, enter, exit and drag; the position is kept even when this bag
         // ignores the event, for NotifyChildMoved.
         miMouseX = event.miX;
         miMouseY = event.miY;
      }
      
      // If the bag's own mask lacks the type, its children never see the event.
      if ((event.miType & GetEventTypeMask()) != 0) {
         // Handle the event ourself and with listeners first,
         // then propagate it to the children.

         HandleEvent (event);
         HandleListeners (event);
         PropagateEvent (event);
      }
   }
   
   private static int smiTest;
}
