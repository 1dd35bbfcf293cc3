/*
 * Holds an optional background plus z-sorted foreground gadgets and draws them clipped to a
 * display rect. Paint redraws everything. Update redraws only children that need it, first
 * repainting background over their last positions and over gadgets removed since the last pass. A
 * second list, sorted the other way and including the background, serves event propagation.
 * mbDirty makes Update fall back to a full Paint, and both paths empty the scratch and
 * removed-gadget lists at the end.
 */
package dravanor.gawk;

import dravanor.util.LinkedList;
import dravanor.util.SortedLinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

public class SpriteBag extends GadgetBag {
	/**
	 * SpriteBag stores Gadgets that do not get drawn underneath the background
	 * Gadget upon add()
	 */
	private Gadget mBackground;

	/**
	 * Foreground only. The background never enters this list, so painting loops never draw it
	 * twice.
	 */
	private SortedLinkedList mForegroundGadgetList;

	/**
	 * Same comparator with the other flag, and it also holds the background. PropagateEvent walks
	 * this list.
	 */
	private SortedLinkedList mFrontToBackGadgetList;

	/**
	 * Gadgets removed since the last pass. Update erases their last display rects, then the list
	 * is emptied.
	 */
	private LinkedList mDeadGadgetList = new LinkedList();

	/**
	 * Scratch lists reused every pass, which must be empty on entry; both Paint and Update empty
	 * them before returning.
	 */
	private LinkedList mTempGadgetList1 = new LinkedList();

	private LinkedList mTempGadgetList2 = new LinkedList();

	private boolean mbDirty;

	/**
	 * The lowest possible z, so the background sorts behind every child.
	 */
	private static final int BACKGROUND_Z = Integer.MIN_VALUE;

	public SpriteBag(
		Gadget background,
		int x,
		int y,
		int width,
		int height,
		int z) {
		super(x, y, width, height, z);
		mForegroundGadgetList = new SortedLinkedList(new GadgetIsBehind(), true);
		mFrontToBackGadgetList =
			new SortedLinkedList(new GadgetIsBehind(), false);
		mBackground = background;
		if (mBackground != null) {
			mBackground.SetZOrder(BACKGROUND_Z);
			mBackground.SetParent(this);
			mFrontToBackGadgetList.Add(mBackground);
			// Merges the background's event types so events it wants reach the bag.
			AddListenerTypes(mBackground.GetEventTypeMask());
		}
	}

	public Gadget GetBackground() {
		return mBackground;
	}

	public synchronized void Paint(
		Graphics g,
		Rectangle displayRect,
		DirtyRectList frontToBackRectList) {
		// Latching before painting and latching last display state afterwards brackets the pass.
		// EraseGadget later reads GetLastDisplayRect to find old positions.
		LatchChildrenDisplayState(mForegroundGadgetList);
		if (mBackground != null) {
			mBackground.LatchDisplayState();
			PaintChild(mBackground, g, displayRect, frontToBackRectList);
			mBackground.LatchLastDisplayState();
		}

		// Only children in the window are sorted and painted.
		GetGadgetsInWindow(mForegroundGadgetList, displayRect, mTempGadgetList1);
		SortGadgets(mTempGadgetList1, mTempGadgetList2);
		PaintChildren(mTempGadgetList2, g, displayRect, frontToBackRectList);

		LatchChildrenLastDisplayState(mForegroundGadgetList);
		mTempGadgetList1.Empty();
		mTempGadgetList2.Empty();
		// A full paint draws the background over the whole display rect, so pending erasures are
		// dropped.
		mDeadGadgetList.Empty();
		mbDirty = false;
	}

	public synchronized void Update(
		Graphics g,
		Rectangle displayRect,
		DirtyRectList frontToBackRectList) {
		if (mbDirty) {
			Paint(g, displayRect, frontToBackRectList);
			return;
		}
		LatchChildrenDisplayState(mForegroundGadgetList);
		if (mBackground != null) {
			mBackground.LatchDisplayState();
			UpdateChild(mBackground, g, displayRect, frontToBackRectList);
			mBackground.LatchLastDisplayState();
		}

		GetGadgetsInWindow(mForegroundGadgetList, displayRect, mTempGadgetList1);
		// Keeps the visible children that need updating in list 2. List 1 is then emptied and
		// reused as the sorted output.
		GetGadgetsNeedingUpdate(mTempGadgetList1, mTempGadgetList2);

		mTempGadgetList1.Empty();
		SortGadgets(mTempGadgetList2, mTempGadgetList1);

		// Erasure needs a background to restore from. It runs before painting so the repainted
		// children land on top of the freshly restored background.
		if (mBackground != null) {
			EraseGadgets(
				mTempGadgetList1,
				g,
				displayRect,
				frontToBackRectList);
			EraseGadgets(
				mDeadGadgetList,
				g,
				displayRect,
				frontToBackRectList);
		}
		PaintChildren(mTempGadgetList1, g, displayRect, frontToBackRectList);

		LatchChildrenLastDisplayState(mForegroundGadgetList);
		mTempGadgetList1.Empty();
		mTempGadgetList2.Empty();
		mDeadGadgetList.Empty();
	}

	/**
	 * The gadget joins both sorted lists, and its event mask is merged into the bag's.
	 */
	public synchronized void AddGadget(Gadget gadget) {
		gadget.SetParent(this);
		mForegroundGadgetList.Add(gadget);
		mFrontToBackGadgetList.Add(gadget);
		AddListenerTypes(gadget.GetEventTypeMask());
		gadget.Show();
		gadget.SetPickFlag(false);
		NotifyChildMoved(gadget);
	}

	public synchronized void RemoveAll() {
		Enumeration gadgetEnum = mForegroundGadgetList.GetEnumeration();
		while (gadgetEnum.hasMoreElements()) {
			RemoveGadget((Gadget) gadgetEnum.nextElement());
		}
	}

	/**
	 * The gadget is queued in the dead list so the next Update paints background over where it
	 * last appeared.
	 */
	public synchronized void RemoveGadget(Gadget gadget) {
		gadget.SetParent(null);
		mForegroundGadgetList.Remove(gadget);
		mFrontToBackGadgetList.Remove(gadget);
		gadget.Hide();
		mDeadGadgetList.Add(gadget);
	}

	private void EraseGadgets(
		LinkedList gadgetList,
		Graphics g,
		Rectangle displayRect,
		DirtyRectList frontToBackRectList) {
		Enumeration gadgetEnum = gadgetList.GetEnumeration();
		while (gadgetEnum.hasMoreElements()) {
			EraseGadget(
				(Gadget) gadgetEnum.nextElement(),
				g,
				displayRect,
				frontToBackRectList);
		}
	}

	private void EraseGadget(
		Gadget gadget,
		Graphics g,
		Rectangle displayRect,
		DirtyRectList frontToBackRectList) {
		// Works out the overlap of the old rect with the display rect. For example, display
		// (0,0,100,100) and old rect (80,90,40,40) give (80,90,20,10). The graphics origin moves
		// by (80,90) so the background paints just that area, then it moves back.
		Rectangle dirtyRect = gadget.GetLastDisplayRect();
		if (displayRect.intersects(dirtyRect)) {
			mTempRect.x = Math.max(displayRect.x, dirtyRect.x);
			mTempRect.y = Math.max(displayRect.y, dirtyRect.y);

			mTempRect.width =
				Math.min(
					displayRect.x + displayRect.width,
					dirtyRect.x + dirtyRect.width)
					- mTempRect.x;
			mTempRect.height =
				Math.min(
					displayRect.y + displayRect.height,
					dirtyRect.y + dirtyRect.height)
					- mTempRect.y;

			int deltaX = mTempRect.x - displayRect.x;
			int deltaY = mTempRect.y - displayRect.y;
			g.translate(deltaX, deltaY);
			mBackground.Paint(g, mTempRect, frontToBackRectList);
			g.translate(-deltaX, -deltaY);
		}
	}

	/**
	 * Propagates an event to all children that might contain the point (stored
	 * in the event)
	 */
	public void PropagateEvent(GuiEvent event) {
		// Uses the list that includes the background, so the background also gets a chance at
		// events.
		PropagateEvent(event, mFrontToBackGadgetList);
	}

	public void SetGuiCanvas(GuiCanvas canvas) {
		super.SetGuiCanvas(canvas);
		if (mBackground != null) {
			mBackground.SetGuiCanvas(canvas);
		}
		Enumeration gadgetEnum = mForegroundGadgetList.GetEnumeration();
		while (gadgetEnum.hasMoreElements()) {
			((Gadget) gadgetEnum.nextElement()).SetGuiCanvas(canvas);
		}
	}

	public void SetDirty(boolean bDirty) {
		mbDirty = bDirty;
	}
}
