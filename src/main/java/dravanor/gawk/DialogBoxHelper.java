package dravanor.gawk;

import dravanor.util.LinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;

// Magical gadget to stack one gadget on top of another.
// Used to implement dialog boxes: the bottom gadget
// does the dialog box background and border, and the
// top gadget displays the content of the dialog box.

public class DialogBoxHelper extends GadgetBag {
   private Gadget mBackgroundGadget;
   
   // This gadget gets positioned on top.

   private Gadget mForegroundGadget;

   private Rectangle mTempRect;

   private LinkedList mGadgetList;

   // Used to remember if we have been painted.

   private boolean mbDirty;

   // Constructor.
   
   public DialogBoxHelper (int x, int y, int iLayer,
                           Gadget background, Gadget foreground) {

      // The helper takes its size from the background gadget, so the background must be non-null
      // and already sized; the foreground's size has no effect on the helper's rect.
      super (x, y, background.GetRect().width, background.GetRect().height, iLayer);
      this.mBackgroundGadget = background;
      this.mForegroundGadget = foreground;
      // Only the foreground is parented to the helper here; the background's parent is left as it
      // was.
      mForegroundGadget.SetParent (this);
      mbDirty = true;
      mTempRect = new Rectangle();

      // Events are propagated only to the foreground gadget.

      mGadgetList = new LinkedList();
      // This list holds only the foreground, so PropagateEvent never delivers anything to the
      // background.
      mGadgetList.Add (mForegroundGadget);
   }
      
   public Gadget GetForegroundGadget () { return mForegroundGadget; }

   public Gadget GetBackgroundGadget () { return mBackgroundGadget; }

   // No gadgets are allowed to be added to or removed from a
   // dialog box helper.
   
   public void AddGadget (Gadget whatever) { }
   
   public void RemoveGadget (Gadget whatever) { }

   public void RemoveAll () { }

   public void Paint (Graphics window, Rectangle paintClip,
                      DirtyRectList dirtyRects) {

      // Both children are latched before painting so each draws at its current state; the
      // last-display latch afterwards records where they were drawn.
      mBackgroundGadget.LatchDisplayState();
      mForegroundGadget.LatchDisplayState();
      PaintChild (mBackgroundGadget, window, paintClip, dirtyRects);
      PaintChild (mForegroundGadget, window, paintClip, dirtyRects);
      mBackgroundGadget.LatchLastDisplayState();
      mForegroundGadget.LatchLastDisplayState();
      mbDirty = false;
   }

   public void Update (Graphics window, Rectangle paintClip,
                       DirtyRectList dirtyRects) {

      // Always latch the foreground gadget: it might have
      // moved.
      
      mForegroundGadget.LatchDisplayState();

      // Until Paint has run, Update paints the foreground in full; after that it only updates it.
      // Update never draws the background.
      if (mbDirty) {
         PaintChild (mForegroundGadget, window, paintClip, dirtyRects);
	 mbDirty = false;
      } else {
         UpdateChild (mForegroundGadget, window, paintClip, dirtyRects);
      }
      
      mForegroundGadget.LatchLastDisplayState();
   }

   /**
    * Only the foreground decides whether an update is needed, since Update never touches the
    * background.
    */
   public boolean NeedsUpdate() { return mForegroundGadget.NeedsUpdate(); }
   
   public void PropagateEvent (GuiEvent event) {
      PropagateEvent (event, mGadgetList);
   }
   
   public void SetGuiCanvas (GuiCanvas canvas) {
      super.SetGuiCanvas (canvas);
      mForegroundGadget.SetGuiCanvas (canvas);
   }
}
