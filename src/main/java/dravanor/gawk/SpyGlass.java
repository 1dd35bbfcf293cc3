/*
 * Scrolling viewport onto one child gadget. mOriginRect holds the scroll offset and the view size.
 * Paint and Update shift the display rect and dirty-rect list into content coordinates, delegate
 * to the child, then shift the list back. Keys and, optionally, resting the pointer near an edge
 * move the origin through SetOrigin. SetOrigin clamps to the content size, marks the view dirty so
 * the next Update repaints fully, and resends a mouse move so the child reacts to what is now
 * under the pointer. Events pass to the child with coordinates offset by the origin.
 */
package dravanor.gawk;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

public class SpyGlass extends GenericGadget {

	protected Gadget mGadget;

	/**
	 * Set when the origin moves, so the next Update calls the child's Paint instead of its Update.
	 */
	protected boolean mbDirty;

	/**
	 * Last pointer position in view coordinates, recorded only when auto-scroll is on. It is
	 * reused for the synthetic move event and the edge test.
	 */
	private int miMouseX, miMouseY;

	private boolean mbMouseIsIn;

	/**
	 * Canvas time of the last pointer move. Auto-scroll waits until more than miScrollDelay has
	 * passed since then.
	 */
	private long mlLastMouseMove;

	private int miScrollDelay;

	private int miScrollBorderWidth;

	private int miDeltaX, miDeltaY;

	private int miPageDeltaX, miPageDeltaY;

	/**
	 * x and y are the content offset. Width and height are the view size fixed at construction,
	 * and they limit the paint rect.
	 */
	protected Rectangle mOriginRect;

	private Rectangle mPaintRect;

	/**
	 * Allocated once and reused by GenerateMouseMove.
	 */
	private GuiEvent mMouseMoveEvent;

	private boolean mbAutoScroll;

	private static final int DEFAULT_SCROLL_DELAY = 250;

	private static final int DEFAULT_SCROLL_BORDER_WIDTH = 16;

	public SpyGlass(
		int x,
		int y,
		int width,
		int height,
		int z,
		Gadget gadget,
		int originX,
		int originY) {
		this(x, y, width, height, z, gadget, originX, originY, false);
	}

	public SpyGlass(
		int x,
		int y,
		int width,
		int height,
		int z,
		Gadget gadget,
		int originX,
		int originY,
		boolean bAutoScroll) {
		super(x, y, width, height, z);
		mOriginRect = new Rectangle();
		mOriginRect.x = originX;
		mOriginRect.y = originY;
		mOriginRect.width = width;
		mOriginRect.height = height;
		mGadget = gadget;
		miDeltaX = miDeltaY = 1;
		// A page defaults to half the view. A 200x150 view scrolls 100 horizontally and 75
		// vertically per page.
		miPageDeltaX = width >> 1;
		miPageDeltaY = height >> 1;
		miScrollDelay = DEFAULT_SCROLL_DELAY;
		miScrollBorderWidth = DEFAULT_SCROLL_BORDER_WIDTH;
		mPaintRect = new Rectangle();
		mMouseMoveEvent = new GuiEvent();
		mMouseMoveEvent.miType = GuiEvent.MOUSE_MOVE;
		mbAutoScroll = bAutoScroll;
		// ACTION_KEY_PRESS is the type handled first in HandleEvent.
		AddListenerTypes(gadget.GetEventTypeMask() | GuiEvent.ACTION_KEY_PRESS);
		if (bAutoScroll) {
			AddListenerTypes(GuiEvent.MASK_MOUSE_MOVE);
		}
		gadget.SetParent(this);
	}

	public void SetDelta(int deltaX, int deltaY) {
		miDeltaX = deltaX;
		miDeltaY = deltaY;
	}

	public void SetPageDelta(int pageDeltaX, int pageDeltaY) {
		miPageDeltaX = pageDeltaX;
		miPageDeltaY = pageDeltaY;
	}

	public void SetScrollDelay(int scrollDelay) {
		miScrollDelay = scrollDelay;
	}

	public void SetScrollBorderWidth(int scrollBorderWidth) {
		miScrollBorderWidth = scrollBorderWidth;
	}

	public void MoveUp() {
		SetOrigin(mOriginRect.x, mOriginRect.y - miDeltaY);
	}

	public void MoveDown() {
		SetOrigin(mOriginRect.x, mOriginRect.y + miDeltaY);
	}

	public void MoveLeft() {
		SetOrigin(mOriginRect.x - miDeltaX, mOriginRect.y);
	}

	public void MoveRight() {
		SetOrigin(mOriginRect.x + miDeltaX, mOriginRect.y);
	}

	/**
	 * Each key press applies one step. Unlisted keys leave x and y unchanged, so SetOrigin does
	 * nothing for them.
	 */
	public void HandleEvent(GuiEvent event) {
		if (event.miType == GuiEvent.ACTION_KEY_PRESS) {
			int x = mOriginRect.x;
			int y = mOriginRect.y;
			switch (event.miKey) {
				case Event.HOME:
					x -= miPageDeltaX;
					break;
				case Event.END:
					x += miPageDeltaX;
					break;
				case Event.PGUP:
					y -= miPageDeltaY;
					break;
				case Event.PGDN:
					y += miPageDeltaY;
					break;
				case Event.UP:
					y -= miDeltaY;
					break;
				case Event.DOWN:
					y += miDeltaY;
					break;
				case Event.LEFT:
					x -= miDeltaX;
					break;
				case Event.RIGHT:
					x += miDeltaX;
					break;
			}
			SetOrigin(x, y);
		} else if ((event.miType & GuiEvent.MASK_MOUSE_MOVE) != 0 && mbAutoScroll) {
			mlLastMouseMove = GetGuiCanvas().GetTime();
			miMouseX = event.miX;
			miMouseY = event.miY;
			// The position is recorded for every move type; only enter and exit change the
			// in-flag.
			if (event.miType == GuiEvent.MOUSE_ENTER) {
				mbMouseIsIn = true;
			} else if (event.miType == GuiEvent.MOUSE_EXIT) {
				mbMouseIsIn = false;
			}
		}
	}

	private int BoundX(int x) {
		// maxX is the content width minus the view width, e.g. 500 - 200 = 300, and 0 for content
		// narrower than the view.
		int maxX = Math.max(0, mGadget.GetDisplayRect().width - GetDisplayRect().width);
		if (x < 0) {
			x = 0;
		} else if (x > maxX) {
			x = maxX;
		}
		return x;
	}

	/**
	 * Same clamp as BoundX, vertically. For content 400 high in a 150 view, maxY is 250, so -5
	 * becomes 0 and 300 becomes 250.
	 */
	private int BoundY(int y) {
		int maxY = Math.max(0, mGadget.GetDisplayRect().height - GetDisplayRect().height);
		if (y < 0) {
			y = 0;
		} else if (y > maxY) {
			y = maxY;
		}
		return y;
	}

	public void SetOrigin(int x, int y) {
		x = BoundX(x);
		y = BoundY(y);
		// Only a real change marks the view dirty. Pressing an arrow at the edge clamps to the
		// same origin and does not repaint.
		if (mOriginRect.x != x || mOriginRect.y != y) {
			mOriginRect.x = x;
			mOriginRect.y = y;
			mbDirty = true;
			GenerateMouseMove();
		}
	}

	private void GenerateMouseMove() {
		// Sent only while the pointer is inside or a button is held. It goes through
		// PropagateEvent, so a pointer at (10,20) with the origin now at (30,0) reaches the child
		// as (40,20).
		if (mbMouseIsIn || GotMouseDown()) {
			mMouseMoveEvent.miX = miMouseX;
			mMouseMoveEvent.miY = miMouseY;
			PropagateEvent(mMouseMoveEvent);
		}
	}

	public void MoveOrigin(int deltaX, int deltaY) {
		SetOrigin(mOriginRect.x + deltaX, mOriginRect.y + deltaY);
	}

	public void Paint(
		Graphics g,
		Rectangle displayRect,
		DirtyRectList frontToBackRectList) {
		// Auto-scroll advances at most one step per paint.
		CheckScroll();
		mGadget.LatchDisplayState();
		if (frontToBackRectList != null) {
			// The dirty list moves into content coordinates for the child and is moved back
			// afterwards, so the caller sees it unchanged.
			frontToBackRectList.Offset(-mOriginRect.x, -mOriginRect.y);
		}
		// The paint rect is the display rect moved by the origin, with width and height capped at
		// what remains of the view. For example, display (10,0,50,40) with origin (100,20) and
		// view width 200 gives x 110, y 20 and width min(50,190)=50.
		mPaintRect.x = displayRect.x + mOriginRect.x;
		mPaintRect.y = displayRect.y + mOriginRect.y;
		mPaintRect.width = Math.min(displayRect.width, (mOriginRect.width - displayRect.x));
		mPaintRect.height = Math.min(displayRect.height, (mOriginRect.height - displayRect.y));
		mGadget.Paint(g, mPaintRect, frontToBackRectList);
		if (frontToBackRectList != null) {
			frontToBackRectList.Offset(mOriginRect.x, mOriginRect.y);
		}
		mGadget.LatchLastDisplayState();
		mbDirty = false;
	}

	public void Update(
		Graphics g,
		Rectangle displayRect,
		DirtyRectList frontToBackRectList) {
		CheckScroll();
		mGadget.LatchDisplayState();
		if (frontToBackRectList != null) {
			frontToBackRectList.Offset(-mOriginRect.x, -mOriginRect.y);
		}
		mPaintRect.x = displayRect.x + mOriginRect.x;
		mPaintRect.y = displayRect.y + mOriginRect.y;
		mPaintRect.width = Math.min(displayRect.width, (mOriginRect.width - displayRect.x));
		mPaintRect.height = Math.min(displayRect.height, (mOriginRect.height - displayRect.y));
		// Scrolling changes everything in view, so a dirty view gets a full child paint.
		if (mbDirty) {
			mGadget.Paint(g, mPaintRect, frontToBackRectList);
		} else {
			mGadget.Update(g, mPaintRect, frontToBackRectList);
		}
		if (frontToBackRectList != null) {
			frontToBackRectList.Offset(mOriginRect.x, mOriginRect.y);
		}
		mGadget.LatchLastDisplayState();
		mbDirty = false;
	}

	/**
	 * Coordinates are restored after dispatch, so the caller and the reused move event keep view
	 * coordinates.
	 */
	public void PropagateEvent(GuiEvent event) {
		int origX = event.miX, origY = event.miY;
		event.miX += mOriginRect.x;
		event.miY += mOriginRect.y;
		mGadget.ProcessEvent(event);
		event.miX = origX;
		event.miY = origY;
	}

	/**
	 * Scrolls one delta step toward the edge the pointer rests near. With border 16 and width 200,
	 * x=5 scrolls left, x=184 or more scrolls right, and x=100 does not scroll horizontally. Both
	 * axes can move in one step.
	 */
	private void CheckScroll() {
		if (mbAutoScroll && mbMouseIsIn) {
			long lTime = GetGuiCanvas().GetTime();
			if (lTime - mlLastMouseMove > miScrollDelay) {
				int deltaX = 0, deltaY = 0;
				if (miMouseX < miScrollBorderWidth) {
					deltaX -= miDeltaX;
				} else if (miMouseX >=
					GetDisplayRect().width - miScrollBorderWidth) {
					deltaX += miDeltaX;
				}
				if (miMouseY < miScrollBorderWidth) {
					deltaY -= miDeltaY;
				} else if (
					miMouseY >= GetDisplayRect().height - miScrollBorderWidth) {
					deltaY += miDeltaY;
				}
				if (deltaX != 0 || deltaY != 0) {
					MoveOrigin(deltaX, deltaY);
				}
			}
		}
	}

	public void SetGuiCanvas(GuiCanvas canvas) {
		super.SetGuiCanvas(canvas);
		mGadget.SetGuiCanvas(canvas);
	}

	/**
	 * Hide and Show act only on the child.
	 */
	public void Hide() {
		mGadget.Hide();
	}

	public void Show() {
		mGadget.Show();
	}
}
