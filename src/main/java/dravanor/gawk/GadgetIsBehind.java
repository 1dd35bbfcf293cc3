package dravanor.gawk;

import dravanor.util.BinaryPredicate;

import java.awt.Rectangle;

/**
 * A strict ordering: lower Z-order is behind, then smaller y, then smaller x, then smaller hash
 * code. A gadget is never behind itself.
 */
public class GadgetIsBehind implements BinaryPredicate {
   public boolean Evaluate (Object firstObj, Object secondObj) {
      Gadget firstGadget = (Gadget) firstObj;
      Gadget secondGadget = (Gadget) secondObj;

      // First sort by Z-order.

      if (firstGadget.GetZOrder() < secondGadget.GetZOrder()) {
         return true;
      } else if (firstGadget.GetZOrder() > secondGadget.GetZOrder()) {
         return false;
      }

      // Then for tie-break, sort by Y value.
      
      Rectangle firstDisplayRect = firstGadget.GetDisplayRect();
      Rectangle secondDisplayRect = secondGadget.GetDisplayRect();
      if (firstDisplayRect.y < secondDisplayRect.y) {
         return true;
      } else if (firstDisplayRect.y > secondDisplayRect.y) {
         return false;
      }

      // Then again, for tie-break, sort by X value.
      
      if (firstDisplayRect.x < secondDisplayRect.x) {
         return true;
      } else if (firstDisplayRect.x > secondDisplayRect.x) {
         return false;
      }

      // Finally, just return based on the hash code.
      
      if (firstGadget.hashCode() < secondGadget.hashCode()) {
         return true;
      }

      return false;
   }
}
