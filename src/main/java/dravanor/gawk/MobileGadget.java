/*
 * Wraps another gadget and moves it toward a destination at constant speed, timed on the canvas
 * clock. SetDestination records the start position, the arrival time and a velocity per time unit;
 * each LatchDisplayState then advances the position by the elapsed time before the wrapper latches
 * its state, and snaps to the destination once the arrival time has passed. On arrival it stops
 * marking itself dirty and, if built to die on arrival, removes itself from its parent.
 */
package dravanor.gawk;

import dravanor.util.ResourceManager;

import java.awt.Rectangle;

public class MobileGadget extends GadgetWrapper {
   private boolean mbDieOnArrival;
   private int   miDestX, miDestY;
   private long  mlArrivalTime;
   /**
    * Velocity in pixels per time unit; moving x from 0 to 100 over 200 units gives 0.5.
    */
   private float mfDXDT, mfDYDT;
   private long  mlLastUpdate;
   /**
    * Float position keeps the fractional pixels that rounding to int each step would lose.
    */
   private float mfX, mfY;
   private boolean mbDirty;

   public MobileGadget (Gadget g, boolean bDieOnArrival) {
      super (g);
      mbDieOnArrival = bDieOnArrival;
      miDestX = g.GetRect ().x;
      miDestY = g.GetRect ().y;
      mbDirty = true;
   }

   //
   // Set the destination of this gadget, to be reached iDeltaT
   // time units from now.
   //

   public void SetDestination (int x, int y, int iDeltaT) {
      miDestX = x;
      miDestY = y;
      GuiCanvas canvas = GetGuiCanvas ();
      if (canvas == null) {
         // With no canvas yet, the start time comes from the ResourceManager clock instead.
         mlLastUpdate = ResourceManager.GetTime ();
      }
      else {
         mlLastUpdate = canvas.GetTime ();
      }
      mlArrivalTime = mlLastUpdate + iDeltaT;
      Rectangle r = GetDisplayRect ();
      // With iDeltaT zero this float division yields infinity or NaN rather than throwing.
      mfDXDT = ((float) (miDestX - r.x)) / iDeltaT;
      mfDYDT = ((float) (miDestY - r.y)) / iDeltaT;
      mfX = r.x; mfY = r.y;
      mbDirty = true;
   }

   public boolean NeedsUpdate () {
      return GetGadget ().NeedsUpdate () || mbDirty;
   }

   //
   // Set the position.
   //

   public void SetPosition (int x, int y) {
      Gadget g = GetGadget ();
      Rectangle r = g.GetRect ();
      // Moves both the logical and display rect of the wrapped gadget and makes this point the
      // destination, ending any motion in progress.
      r.x = x; r.y = y;
      r = g.GetDisplayRect ();
      r.x = x; r.y = y;
      miDestX = x; miDestY = y;
      mbDirty = true;
   }

   //
   // Calculate a new position based on the arrival time and the destination.
   //

   private void UpdatePosition () {
      Rectangle r = GetRect ();
      if (miDestX == r.x && miDestY == r.y) {
         mbDirty = false;
         if (mbDieOnArrival) {
            // The parent must be a GadgetBag here, or the cast throws ClassCastException.
            GadgetBag par = (GadgetBag) GetParent ();
            par.RemoveGadget (this);
         }
      }
      else {
         GuiCanvas canvas = GetGuiCanvas ();
         long lTime = canvas.GetTime ();
         if (lTime >= mlArrivalTime) {
            GetGadget ().SetPosition (miDestX, miDestY);
         }
         else {
            // Elapsed time since the last step; at 0.5 pixels per unit, 40 units moves the gadget
            // 20 pixels.
            int iDeltaT = (int) (lTime - mlLastUpdate);
            mfX += mfDXDT * iDeltaT;
            mfY += mfDYDT * iDeltaT;
            GetGadget ().SetPosition (Math.round (mfX), Math.round (mfY));
            mlLastUpdate = lTime;
         }
      }
   }

   //
   // Update the position whenever the frame is painted.
   //

   public void LatchDisplayState () {
      UpdatePosition ();
      super.LatchDisplayState ();
   }
}
