package dravanor.gawk;

import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.LinkedList;

import java.awt.Rectangle;
import java.util.Enumeration;

// Dirty rect lists store a list of rectangles; a list will
// automatically merge rects on insertion whenever the area of
// the union of two rects is no larger than the sum of their
// individual areas.

public class DirtyRectList {
   private LinkedList mRects;
   private LinkedList mRectCache;

   private int miOffsetX;
   private int miOffsetY;

   /**
    * With MERGE false, AddRect stores every rect as given; with CACHE false, released rects are
    * left to the garbage collector.
    */
   private final static boolean MERGE = true;
   private final static boolean CACHE = true;
   private final static boolean DONT_CHECK_INTERSECTION = true;
   
   public DirtyRectList () {
      mRects = new LinkedList();
      mRectCache = new LinkedList();
   }
      
   public Enumeration GetEnumeration () {
      return mRects.GetEnumeration();
   }

   public boolean IsEmpty () {
      return mRects.IsEmpty();
   }

   public void Empty () {
      if (CACHE) mRectCache.Add (mRects);
      mRects.Empty();
   }

   // The exact implementation of these functions is abstracted
   // out from AddRect() and Empty()...

   private Rectangle AllocateRect () {
      // Reuses a rect released by DeallocateRect when one is available.
      if (mRectCache.IsEmpty()) return new Rectangle();
      return (Rectangle) mRectCache.Pop();
   }
   
   private Rectangle AllocateRect (int x, int y, int width, int height) {
      if (mRectCache.IsEmpty()) return new Rectangle (x, y, width, height);
      Rectangle rect = (Rectangle) mRectCache.Pop();
      rect.x = x;
      rect.y = y;
      rect.width = width;
      rect.height = height;
      return rect;
   }

   private void DeallocateRect (Rectangle rect) {
      if (CACHE) mRectCache.Add (rect);
   }
   
   // This function merges rects as it adds them.

   public void AddRect (int x, int y, int width, int height) {

      // Offsets are applied here so callers can pass gadget-local coordinates; with offset
      // (10,20), AddRect(5,5,4,4) stores (15,25,4,4).
      Rectangle rect = AllocateRect (x + miOffsetX, y + miOffsetY,
                                                width, height);
      Rectangle tempRect = AllocateRect();

      boolean bMerged = MERGE;

      // Each merge grows rect, which may now overlap rects it passed earlier, so the scan restarts
      // until a full pass merges nothing.
      while (bMerged) {
         bMerged = false;
         int iArea = rect.width * rect.height;

         DeletionLinkedListEnumeration rectEnum = mRects.GetDeletionEnumeration();
         while (rectEnum.hasMoreElements()) {
            Rectangle testRect = (Rectangle) rectEnum.nextElement();

            // First check union area.

            tempRect.x = testRect.x;
            tempRect.y = testRect.y;
            tempRect.width = testRect.width;
            tempRect.height = testRect.height;
            tempRect.add (rect);
            int iTestArea = testRect.width * testRect.height;
            
            // (0,0,10,10) and (10,0,10,10) have union 20x10 = 200 <= 100 + 100, so they merge;
            // (0,0,10,10) and (20,20,10,10) have union 900 > 200 and stay apart.
            if (MERGE && tempRect.width * tempRect.height <= iArea + iTestArea) {
               rect.add (testRect);
               rectEnum.DeleteCurrentElement();
               DeallocateRect (testRect);
               bMerged = true;
               break;
            }
         } // while rectEnum
      }

      // Only the scratch rect is released; rect itself is kept in the list.
      DeallocateRect (tempRect);
      mRects.Add (rect);
   }

   // Use offsets to avoid coordinate transforms in Paint() and Update().

   public void Offset (int offsetX, int offsetY) {
      // Offsets accumulate, so every Offset call must be matched by the negated call, as
      // PaintChild and UpdateChild do.
      miOffsetX += offsetX;
      miOffsetY += offsetY;
   }
      
   protected void finalize() {
      mRects.Empty();
      mRectCache.Empty();
      mRects = null;
      mRectCache = null;
   }
}
