/*
 * Keeps one child visible out of a default, a rolled and an optional active gadget, and swaps it
 * on mouse enter and exit and on SetActive. The constructors size the bounds to fit every
 * candidate and start with the default child. When the gadget has no group, enter and exit rebuild
 * it at once. When it has a group, they only adjust the group's shared count, and the group calls
 * ChangeGadget on every member, so all members roll together. Other mouse events reach listeners
 * as button press or release.
 */
package dravanor.gawk;

import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Image;

/**
 * Shows exactly one child at a time. The rolled gadget shows while the mouse is in, or, with a
 * group, while any member has it. Otherwise the active gadget shows if this gadget is active and
 * has one, and the default gadget shows if not.
 */
public class RollOverGadget extends Collage {

	private Gadget mDefaultGadget;

	private Gadget mRolledGadget;

	private Gadget mActiveGadget;

	private boolean mbIsIn;

	private boolean mbIsActive;

	/**
	 * Set on each enter from the canvas clock, or from ResourceManager.GetTime when no canvas is
	 * attached yet.
	 */
	private long mlMouseEnterTime;

	private RollOverGroup mGroup;

	public RollOverGadget(Image defaultImage, Image rolledImage, int x, int y, int z) {
		this(new ImageGadget(defaultImage, 0, 0, 0), new ImageGadget(
			rolledImage, 0, 0, 0), null, x, y, z);
	}

	public RollOverGadget(Image defaultImage,
			Image rolledImage,
			Image activeImage,
			int x,
			int y,
			int z) {
		this(new ImageGadget(defaultImage, 0, 0, 0), new ImageGadget(
			rolledImage, 0, 0, 0), new ImageGadget(activeImage, 0, 0, 0), x, y, z);
	}

	/**
	 * The chained constructor builds the children first. AddMember then sets the group again
	 * through SetGroup and registers this gadget, but it does not refresh the display, so the
	 * default child shows until the group count next changes.
	 */
	public RollOverGadget(Gadget defaultGadget,
			Gadget rolledGadget,
			Gadget activeGadget,
			int x,
			int y,
			int z,
			RollOverGroup group) {
		this(defaultGadget, rolledGadget, activeGadget, x, y, z);
		mGroup = group;
		mGroup.AddMember(this);
	}

	public RollOverGadget(Gadget defaultGadget,
			Gadget rolledGadget,
			Gadget activeGadget,
			int x,
			int y,
			int z) {
		super(x, y, z);
		mDefaultGadget = defaultGadget;
		mRolledGadget = rolledGadget;
		mActiveGadget = activeGadget;
		// The bounds grow to cover every candidate, so swapping children later never needs a
		// resize.
		Expand(mDefaultGadget.GetRect());
		Expand(mRolledGadget.GetRect());
		if (mActiveGadget != null) {
			Expand(mActiveGadget.GetRect());
		}
		AddGadget(mDefaultGadget);
		// Mouse and mouse-move types are the only ones registered, and they feed the enter, exit
		// and button branches in HandleEvent.
		AddListenerTypes(GuiEvent.MASK_MOUSE | GuiEvent.MASK_MOUSE_MOVE);
	}

	public Gadget GetDefaultGadget() {
		return mDefaultGadget;
	}

	public Gadget GetActiveGadget() {
		return mActiveGadget;
	}

	public Gadget GetRolledGadget() {
		return mRolledGadget;
	}

	public boolean IsMouseIn() {
		return mbIsIn;
	}

	public long GetMouseEnterTime() {
		return mlMouseEnterTime;
	}

	void SetGroup(RollOverGroup group) {
		mGroup = group;
	}

	/**
	 * Every candidate is passed, not just the visible child, so each one stays aligned whichever
	 * is shown later.
	 */
	public void RightJustify() {
		LinkedList gadgetList = new LinkedList();
		gadgetList.Add(mDefaultGadget);
		gadgetList.Add(mRolledGadget);
		if (mActiveGadget != null) {
			gadgetList.Add(mActiveGadget);
		}
		RightJustify(gadgetList.GetEnumeration());
	}

	/**
	 * A null activeImage keeps the current active gadget rather than clearing it. The bounds set
	 * in the constructor are not recomputed.
	 */
	public void SetImages(Image defaultImage, Image rolledImage, Image activeImage) {
		mDefaultGadget = new ImageGadget(defaultImage, 0, 0, 0);
		mRolledGadget = new ImageGadget(rolledImage, 0, 0, 0);
		if (activeImage != null) {
			mActiveGadget = new ImageGadget(activeImage, 0, 0, 0);
		}
		ChangeGadget();
	}

	public void HandleEvent(GuiEvent event) {
		if (event.IsMouseEnter()) {
			mbIsIn = true;
			if (GetGuiCanvas() != null) {
				mlMouseEnterTime = GetGuiCanvas().GetTime();
			} else {
				mlMouseEnterTime = ResourceManager.GetTime();
			}
			if (mGroup == null) {
				ChangeGadget();
			} else {
				// With a group, the group decides when to refresh, so ChangeGadget is not called
				// here.
				mGroup.ChangeMouseInCount(1);
			}
		} else if (event.IsMouseExit()) {
			mbIsIn = false;
			if (mGroup == null) {
				ChangeGadget();
			} else {
				mGroup.ChangeMouseInCount(-1);
			}
		} else if ((event.miType & GuiEvent.MASK_MOUSE) != 0) {
			// Pass the event on to listeners under a translated type, then restore it
			int type = event.miType;
			// Only MOUSE_DOWN becomes a press. Every other mouse type that reaches this branch
			// becomes a release.
			if (type == GuiEvent.MOUSE_DOWN) {
				event.miType = GuiEvent.BUTTON_PRESS;
			} else {
				event.miType = GuiEvent.BUTTON_RELEASE;
			}
			HandleListeners(event);
			event.miType = type;
		}
	}

	/**
	 * Rebuilds only on a real change, so repeated calls with the same value cost nothing.
	 */
	public void SetActive(boolean bIsActive) {
		if (bIsActive != mbIsActive) {
			mbIsActive = bIsActive;
			ChangeGadget();
		}
	}

	/**
	 * Removes all children, then adds exactly one. The group's shared state overrides this
	 * gadget's own in-flag, and rolled beats active. For example, if the gadget is active and the
	 * mouse is inside, the rolled child shows, and once the mouse leaves the active child shows.
	 */
	void ChangeGadget() {
		RemoveAll();
		boolean bIsIn;
		if (mGroup == null) {
			bIsIn = mbIsIn;
		} else {
			bIsIn = mGroup.IsMouseIn();
		}
		if (bIsIn) {
			AddGadget(mRolledGadget);
		} else if (mbIsActive && mActiveGadget != null) {
			AddGadget(mActiveGadget);
		} else {
			AddGadget(mDefaultGadget);
		}
	}

	/**
	 * Counts as an exit if the mouse was inside. Otherwise the group count would stay above zero
	 * and every member would stay rolled.
	 */
	public void Hide() {
		if (mbIsIn) {
			mbIsIn = false;
			if (mGroup == null) {
				ChangeGadget();
			} else {
				mGroup.ChangeMouseInCount(-1);
			}
		}
	}

}
