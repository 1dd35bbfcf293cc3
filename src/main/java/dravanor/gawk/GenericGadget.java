package dravanor.gawk;

import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.LinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * Base gadget with empty painting and event hooks. SetPosition and SetSize change mRect at any
 * time; the rect used for display only follows on LatchDisplayState.
 */
public class GenericGadget implements Gadget
{
    protected int miZOrder;
    private int miEventTypeMask;   // Combination of this gadget's and its children's listener types.
    protected boolean mbPickFlag;
    private boolean mbHasMoved;    // Set every time a call actually sizes or moves this gadget
    private boolean mbGotMouseDown;
    protected Object mTag;         // User can set this to whatever they want to use.
    protected Rectangle mRect;
    protected Rectangle mDisplayRect;
    protected Rectangle mLastDisplayRect;
    private GuiCanvas mGuiCanvas;  // Keep track of which GuiCanvas I belong to

    private Gadget mParent;
    private LinkedList mListeners;

    public GenericGadget(int x, int y, int w, int h, int zorder)
    {
        mRect = new Rectangle(x, y, w, h);
        mDisplayRect = new Rectangle(x, y, w, h);
        mLastDisplayRect = new Rectangle(x, y, w, h);
        miZOrder = zorder;
        mListeners = new LinkedList();
    }

    public void Paint(Graphics g, Rectangle clip, DirtyRectList paint_rects)
    {
    }

    public void Update(Graphics g, Rectangle clip, DirtyRectList paint_rects)
    {
    }

    public void HandleEvent(GuiEvent ev)
    {
    }

    public void PropagateEvent(GuiEvent ev)
    {
    }


    public boolean NeedsUpdate()
    {
        return false;
    }

    public boolean HasMoved()
    {
        return mbHasMoved;
    }

    public void SetGotMouseDown(boolean b)
    {
        mbGotMouseDown = b;
    }

    public boolean GotMouseDown()
    {
        return mbGotMouseDown;
    }

    public void Show()
    {
    }

    public void Hide()
    {
    }

    public final Gadget GetParent()
    {
        return mParent;
    }

    public final int GetZOrder()
    {
        return miZOrder;
    }

    public final int GetEventTypeMask()
    {
        return miEventTypeMask;
    }

    public final boolean GetPickFlag()
    {
        return mbPickFlag;
    }

    public final Object GetTag()
    {
        return mTag;
    }

    public final GuiCanvas GetGuiCanvas()
    {
        return mGuiCanvas;
    }

    public final Rectangle GetRect()
    {
        return mRect;
    }

    public final Rectangle GetDisplayRect()
    {
        return mDisplayRect;
    }

    public final Rectangle GetLastDisplayRect()
    {
        return mLastDisplayRect;
    }


    public final void SetZOrder(int zorder)
    {
        miZOrder = zorder;
    }

    public final void SetPickFlag(boolean b)
    {
        mbPickFlag = b;
    }

    public final void SetTag(Object tag)
    {
        mTag = tag;
    }

    public void SetGuiCanvas(GuiCanvas guicanvas)
    {
        mGuiCanvas = guicanvas;
    }

    /**
     * Nothing happens when the position is unchanged, so the parent bag is notified only of real
     * moves. The notify runs while this gadget's lock is held.
     */
    public final synchronized void SetPosition(int x, int y)
    {
        if(mRect.x != x || mRect.y != y)
        {
            mRect.x = x;
            mRect.y = y;

            mbHasMoved = true;

            if(mParent instanceof GadgetBag)
                ((GadgetBag)mParent).NotifyChildMoved(this);
        }
    }

    public final synchronized void SetSize(int width, int height)
    {
        if(mRect.width != width || mRect.height != height)
        {
            mRect.width = width;
            mRect.height = height;

            mbHasMoved = true;

            if(mParent instanceof GadgetBag)
                ((GadgetBag)mParent).NotifyChildMoved(this);
        }
    }

    // Call this at the beginning of an Update group so calls to GetDisplayRect()
    // will return the mRect state from the time of this call.  This is sort of
    // like double buffering in that we can make calls to SetPosition etc.
    // at any time but the actual display rect will only be updated at the
    // beginning of a new Update.
    public synchronized void LatchDisplayState()
    {
        if(mbHasMoved)
        {
            mDisplayRect.x = mRect.x;
            mDisplayRect.y = mRect.y;
            mDisplayRect.width = mRect.width;
            mDisplayRect.height = mRect.height;
            mbHasMoved = false;
        }
    }

    /**
     * Copies the current display rect into mLastDisplayRect, which keeps the previous latched
     * state until this is called again.
     */
    public void LatchLastDisplayState()
    {
        mLastDisplayRect.x = mDisplayRect.x;
        mLastDisplayRect.y = mDisplayRect.y;
        mLastDisplayRect.width = mDisplayRect.width;
        mLastDisplayRect.height = mDisplayRect.height;
    }

    public final void SetParent(Gadget parent)
    {
        mParent = parent;

        if(mParent != null)
        {
            // Set this gadget's GuiCanvas to match the parent's
            SetGuiCanvas(mParent.GetGuiCanvas());

            // Pass this gadget's listener types up to the parent.  This is a null
            // operation unless the gadget being added has some preregistered
            // listener types before being added to its parent.
            mParent.AddListenerTypes(miEventTypeMask);
        }
        else
        {
            // Null parent implies no GuiCanvas.
            SetGuiCanvas(null);
        }
    }

    public final void AddListener(GuiEventListener listener, int event_type_mask)
    {
        Enumeration e = mListeners.GetEnumeration();
        while(e.hasMoreElements() == true)
        {
            GuiEventListenerRecord rec = (GuiEventListenerRecord)e.nextElement();
            if(rec.mListener == listener)
            {
                // Not allowed to add the same listener twice but we can add a new
                // event type to that listener's mask.
                if(rec.miEventMask != event_type_mask)
                {
                    rec.miEventMask |= event_type_mask;
                    AddListenerTypes(event_type_mask);
                }
                return;
            }
        }

        // Add a new guy to the list.
        mListeners.Add(new GuiEventListenerRecord(listener, event_type_mask));
        AddListenerTypes(event_type_mask);
    }

    public final void RemoveListener(GuiEventListener listener)
    {
        // Removed listener types are not tracked; the event type mask only grows.

        DeletionLinkedListEnumeration e = mListeners.GetDeletionEnumeration();
        while(e.hasMoreElements() == true)
        {
            GuiEventListenerRecord rec = (GuiEventListenerRecord)e.nextElement();
            if(rec.mListener == listener)
            {
                e.DeleteCurrentElement();
                return;
            }
        }
    }

    // helper function to propagate listener types up the tree
    public final void AddListenerTypes(int event_mask)
    {
        int old_mask = miEventTypeMask;
        miEventTypeMask |= event_mask;

        if(miEventTypeMask != old_mask && mParent != null)
        {
            mParent.AddListenerTypes(miEventTypeMask);
        }
    }

    /**
     * Every listener whose mask shares any bit with the event type hears it, and all of them get
     * the same event object.
     */
    protected final void HandleListeners(GuiEvent ev)
    {
        Enumeration e = mListeners.GetEnumeration();
        while(e.hasMoreElements() == true)
        {
            GuiEventListenerRecord rec = (GuiEventListenerRecord)e.nextElement();
            if((rec.miEventMask & ev.miType) != 0)
            {
                rec.mListener.HearEvent(this, ev);
            }
        }
    }

    // This is used by parents and GuiCanvas to deliver events to a gadget.
    public void ProcessEvent(GuiEvent ev)
    {
        // Events whose type is in neither this gadget's mask nor its children's mask stop here, so
        // HandleEvent, the listeners and children all skip them. AddListenerTypes keeps this mask
        // a superset of every descendant's.
        if((ev.miType & miEventTypeMask) != 0)
        {
            // Handle the event first at my level, then at my listeners' level,
            // then propagate it.
            HandleEvent(ev);
            HandleListeners(ev);
            PropagateEvent(ev);
        }
    }

    /**
     * Tests mRect, the latest position, not the latched display rect.
     */
    public final boolean IsInside(int x, int y)
    {
        return mRect.inside(x, y);
    }

    /**
     * r is in this gadget's local coordinates (0,0 to display width and height). Example: display
     * 100x100, r = (-5, 10, 20, 30) gives x2 = 15, so the added rect is (0, 10, 15, 30). A rect
     * starting at x = 100 or ending at x2 = 0 is culled.
     */
    protected void AddToDirtyRectList(DirtyRectList paint_rects, Rectangle r)
    {
        if(paint_rects == null)
            return;

        int x2 = r.x + r.width;
        int y2 = r.y + r.height;

        // Cull any rectangle that is totally off my boundaries.
        if(r.x >= mDisplayRect.width || x2 <= 0 || r.y >= mDisplayRect.height || y2 <= 0)
            return;

        // Crop any rectangle that extends off my boundary but is valid.
        int rect_x = Math.max(0, r.x);
        int rect_y = Math.max(0, r.y);
        x2 = Math.min(x2, mDisplayRect.width);
        y2 = Math.min(y2, mDisplayRect.height);

        // Add the sanitized rectangle.
        paint_rects.AddRect(rect_x, rect_y, x2 - rect_x, y2 - rect_y);
    }
}
