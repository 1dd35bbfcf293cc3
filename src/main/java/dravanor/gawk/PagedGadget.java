/*
 * Holds a set of child gadgets but shows only one at a time, like pages of a book. Children are
 * registered with AddGadget and chosen with SetCurrentGadget or SetCurrentGadgetByTag, which only
 * switch to a gadget already in the list. A switch hides the old page, shows the new one and
 * forces a full repaint on the next Update. Painting and event propagation reach the current page
 * only, through a one-element list kept beside it.
 */
package dravanor.gawk;

import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.LinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

public class PagedGadget extends GadgetBag {
   private LinkedList mGadgetList = new LinkedList ();
   /**
    * Null when no page is selected; Paint, Update and PropagateEvent then do nothing.
    */
   private Gadget mCurrentGadget;
   private boolean mbDirty;
   /**
    * Holds only the current gadget, so the inherited list-based event propagation reaches just
    * that page.
    */
   private LinkedList mCurrentGadgetList = new LinkedList ();

   public PagedGadget (int x, int y, int w, int h, int iLayer) {
      super (x, y, w, h, iLayer);
   }

   public void AddGadget (Gadget g) {
      g.SetParent (this);
      mGadgetList.Add (g);
   }

   //
   // Remove ALL gadgets from the paged gadget.
   //

   public void RemoveAll () {
      for (Enumeration e = mGadgetList.GetEnumeration (); e.hasMoreElements (); ) {
         RemoveGadget ((Gadget) e.nextElement ());
      }
   }

   public void RemoveGadget (Gadget g) {
      // Clears the parent before dropping the gadget; if it was the current page, no page is shown
      // afterwards.
      g.SetParent (null);
      mGadgetList.Remove (g);
      if (g == mCurrentGadget) {
         mCurrentGadget = null;
      }
   }

   //
   // Remove gadget by looking for MATCHING TAG.
   //

   public void RemoveGadgetByTag (Object tag) {
      DeletionLinkedListEnumeration e =
         mGadgetList.GetDeletionEnumeration ();
      Gadget g;
      while (e.hasMoreElements ()) {
         g = (Gadget) e.nextElement ();
         // Tags are compared by identity, and only the first matching gadget is removed.
         if (g.GetTag () == tag) {
            e.DeleteCurrentElement ();
            if (g == mCurrentGadget) {
               mCurrentGadget = null;
            }
            break;
         }
      }
   }

   public void Paint (Graphics g, 
                      Rectangle paintRect, 
                      DirtyRectList rl) {
      if (mCurrentGadget != null) {
         PaintChild (mCurrentGadget, g, paintRect, rl);
      }
   }

   public void Update (Graphics g, 
                       Rectangle paintRect, 
                       DirtyRectList rl) {
      if (mCurrentGadget != null) {
         // After a switch the new page is painted in full once, then receives incremental updates.
         if (mbDirty) {
            PaintChild (mCurrentGadget, g, paintRect, rl);
            mbDirty = false;
         }
         else {
            UpdateChild (mCurrentGadget, g, paintRect, rl);
         }
      }
   }

   public void PropagateEvent (GuiEvent ev) {
      if (mCurrentGadget != null) {
         PropagateEvent (ev, mCurrentGadgetList);
      }
   }

   //
   // Change the current gadget.
   //

   public void SetCurrentGadget (Gadget g) {
      for (Enumeration e = mGadgetList.GetEnumeration (); e.hasMoreElements (); ) {
         // Only a gadget already added can become current; any other value, including null, is
         // ignored.
         if (g == e.nextElement ()) {
            SwitchGadgets (g);
            break;
         }
      }
   }

   //
   // Change the current gadget by using the tag.
   //

   public void SetCurrentGadgetByTag (Object tag) {
      Gadget g;
      for (Enumeration e = mGadgetList.GetEnumeration (); e.hasMoreElements (); ) {
         if ((g = (Gadget) e.nextElement ()).GetTag () == tag) {
            SwitchGadgets (g);
            break;
         }
      }
   }

   //
   // Don't act if the gadget is the same.
   //

   private void SwitchGadgets (Gadget g) {
      if (g != mCurrentGadget) {
         if (mCurrentGadget != null) {
            mCurrentGadget.Hide ();
            // The old page is hidden and also excluded from picking.
            mCurrentGadget.SetPickFlag (false);
         }
         mCurrentGadgetList.Empty();
         mCurrentGadget = g;
         mCurrentGadgetList.Add (mCurrentGadget);
         if (mCurrentGadget != null) {
            mCurrentGadget.Show ();
            NotifyChildMoved (mCurrentGadget);
         }
         // Set only on an actual switch, since selecting the current page again is ignored above.
         mbDirty = true;
      }
   }

   public Gadget GetCurrentGadget () {
      return mCurrentGadget;
   }

   public void SetGuiCanvas (GuiCanvas canvas) {
      super.SetGuiCanvas (canvas);
      // Every page gets the canvas, not only the current one, so a hidden page already has it when
      // shown.
      for (Enumeration e = mGadgetList.GetEnumeration (); e.hasMoreElements (); ) {
         ((Gadget) e.nextElement ()).SetGuiCanvas (canvas);
      }
   }
}
