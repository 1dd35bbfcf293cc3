package dravanor.gawk;

import dravanor.util.DeletionLinkedListEnumeration;
import dravanor.util.LinkedList;
import dravanor.util.PeriodicEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;
import dravanor.util.UpdateEvent;
import dravanor.util.UpdateHandler;

import java.awt.Canvas;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;

public class GuiCanvas extends Canvas implements UpdateHandler
{
    private Gadget mRootGadget;
    private Image mOffscreenBuffer;
    private boolean mbDoubleBuffering;
    private Rectangle mRect;
    private DirtyRectList mDRL;
    private boolean mbUseJDK10;
    private boolean mbHasFocus;
    private boolean mbStart;
    private LinkedList mFocusGrabbers;
    private boolean mbForceUpdate;
    private boolean mbSkipUpdate;
    private boolean mbMouseDown;
    private long mlUpdateStartTime;
    private long mlLastTime;
    private int miFrameTime;
    private int miUpdateTime;
    private GuiEvent mGuiEvent;
    private GuiEvent mMouseMoveEvent;
    private boolean mbDirty;
    private int miFrameRateMeterRow;

    // Update control settings.
    private final static int DEFAULT_UPDATE_INTERVAL = 0;
    private final static boolean USE_UPDATE_CONTROL = true;

    // These should be set statically in the source.
    private final static boolean MOUSE_DOWN_SOUND = false;
    private final static boolean MOUSE_UP_SOUND = false;
    private final static boolean MEASURE_RESPONSE_TIME = false;
    private final static boolean SHOW_FRAME_RATE_METER = false;
    private final static boolean SHOW_DIRTY_RECTS = false;
    private final static boolean BLIT_FULL_BUFFER = false;

    private long mlDownTime;
    private long mlTotalTime;
    private int miTimeCount;

    // Default update control.
    public GuiCanvas(Gadget root_gadget)
    {
        this(root_gadget, true);
    }

    // Default update control.  dirtyrects turns on double buffering with
    // dirty rectangle tracking.
    public GuiCanvas(Gadget root_gadget, boolean dirtyrects)
    {
        this(root_gadget, dirtyrects, DEFAULT_UPDATE_INTERVAL);
    }

    // dirtyrects turns on double buffering with dirty rectangle tracking.
    public GuiCanvas(Gadget root_gadget, boolean dirtyrects, int update_interval)
    {
        // Without an explicit size the canvas takes the root gadget's width and height.
        this(root_gadget, dirtyrects, update_interval, root_gadget.GetRect().width, root_gadget.GetRect().height);
    }

    // dirtyrects turns on double buffering with dirty rectangle tracking.
    // If update_interval < 0, no update registration event is made.  Caution
    // should be used to see the registration is done by the owner.
    public GuiCanvas(Gadget root_gadget, boolean dirtyrects,
                     int update_interval, int w, int h)
    {
        mRootGadget = root_gadget;
        mbDoubleBuffering = dirtyrects;
        mRect = new Rectangle(0, 0, w, h);
        mDRL = new DirtyRectList();
        mFocusGrabbers = new LinkedList();
        mGuiEvent = new GuiEvent();
        mMouseMoveEvent = new GuiEvent();
        mbDirty = true;

        mRootGadget.SetGuiCanvas(this);

        // Enforce the requested size
        resize(w, h);

        // Ask for keyboard focus right after creation.
        requestFocus();

        // A negative interval skips registration, and the owner must then call Update itself. The
        // default interval of 0 still registers.
        if(update_interval >= 0)
        {
            // Register this GuiCanvas for periodic update events.
            RealtimeQueue.GetQ().Push(new PeriodicEvent(0L, update_interval, new UpdateEvent(0L, this)));
        }
    }

    // Swaps in a new root gadget, detaching and hiding the old one.
    public synchronized void SetRootGadget(Gadget root_gadget)
    {
        // Remove and notify root gadget that it will no longer be needed.
        mRootGadget.SetGuiCanvas(null);
        mRootGadget.Hide();

        // Add the new guy in
        mRootGadget = root_gadget;
        mRootGadget.SetGuiCanvas(this);
        mRootGadget.Show();
        mbDirty = true;
    }

    public long GetTime()
    {
        return mlUpdateStartTime;
    }

    public int GetFrameTime()
    {
        return miFrameTime;
    }

    public void SetDirty(boolean dirty)
    {
        mbDirty = dirty;
    }

    // Sets the force update flag; it is cleared after the next update or paint.
    public void ForceUpdate()
    {
        mbForceUpdate = true;
    }

    // Registers a grabber that may intercept events before the root gadget.
    public void RequestFocus(FocusGrabber grabber, int event_mask)
    {
        // Remove an existing reference before adding so a grabber is
        // never in the list twice.
        RelinquishFocus(grabber);

        FocusGrabberRecord rec = new FocusGrabberRecord(grabber, event_mask);
        mFocusGrabbers.Add(rec);
    }

    public void RelinquishFocus(FocusGrabber grabber)
    {
        // No exact duplicates allowed.  Remove it if it exists.

        DeletionLinkedListEnumeration e = mFocusGrabbers.GetDeletionEnumeration();
        while(e.hasMoreElements() == true)
        {
            FocusGrabberRecord rec = (FocusGrabberRecord)e.nextElement();
            if(rec.mGrabber == grabber)
            {
                e.DeleteCurrentElement();
                break;
            }
        }
    }

    // Turning double buffering off drops the offscreen buffer; it is
    // recreated on demand when double buffering is on.
    public synchronized void SetDoubleBuffering(boolean b)
    {
        // The buffer is recreated at the canvas size on the next double-buffered draw.
        if(b == false)
            mOffscreenBuffer = null;

        mbDoubleBuffering = b;
    }

    private synchronized void UpdateDoubleBuffered()
    {
        if(mOffscreenBuffer == null)
            mOffscreenBuffer = createImage(mRect.width, mRect.height);

        Graphics g = mOffscreenBuffer.getGraphics();
        if(g != null)
        {
            mRootGadget.Update(g, mRect, mDRL);
            g.dispose();            

            // Screen drawing happens only when the gadgets added dirty rects. The list is emptied
            // even when no screen Graphics was available, and those rects are then dropped.
            if(mDRL.IsEmpty() == false)
            {
                g = getGraphics();
                if(g != null)
                {
                    BlitDirtyRectangles(g, mDRL);
                    DrawDirtyRectangles(g, mDRL);
                    DrawFrameRateMeter(g);
                    g.dispose();
                }

                mDRL.Empty();
            }
        }
    }

    private void UpdateSingleBuffered()
    {
        Graphics g = getGraphics();
        if(g != null)
        {
            mRootGadget.Update(g, mRect, null);
            DrawFrameRateMeter(g);
            g.dispose();
        }
    }

    private void DrawFrameRateMeter(Graphics g)
    {
    }

    // Only call this externally so an update can only happen when no one
    // else is messing around internally.
    //
    public synchronized void Update()
    {
        // mbStart stays false until the first Paint, so no update runs before the window has been
        // painted once.
        if(mbStart == true)
        {
            // Handle mouse move event here to keep them serialized with the
            // update cycle.
            if(mMouseMoveEvent.miType != 0)
            {
                HandleEvent(mMouseMoveEvent);
                mMouseMoveEvent.miType = 0;
            }

            // Skip one update after a mouse down.
            if(mbSkipUpdate == true)
            {
                mbSkipUpdate = false;
                return;
            }

            mlUpdateStartTime = ResourceManager.GetTime();

            // If we're window dirty (uncovered etc.) we gotta do a full paint.
            if(mbDirty == true)
            {
                Paint();
            }
            else
            {
                // Otherwise use the Update method.
                if(mbDoubleBuffering == true)
                    UpdateDoubleBuffered();
                else
                    UpdateSingleBuffered();
            }


            mbForceUpdate = false;
        }
    }

    public synchronized void paint(Graphics g)
    {
        Paint(g);
    }

    /**
     * Only Update reaches this no-argument form, which paints the whole window through a fresh
     * Graphics from getGraphics.
     */
    private synchronized void Paint()
    {
        Graphics g = getGraphics();
        if(g != null)
        {
            Paint(g);
            g.dispose();
        }
    }

    private synchronized void Paint(Graphics g)
    {
        mlUpdateStartTime = ResourceManager.GetTime();

        Rectangle r = GetClipRect(g);

        if(mbDoubleBuffering == true)
        {
            if(mOffscreenBuffer == null)
                mOffscreenBuffer = createImage(mRect.width, mRect.height);

            Graphics bg = mOffscreenBuffer.getGraphics();

            // Crop the offscreen graphics to r.
            Graphics g2 = bg.create(r.x, r.y, r.width, r.height);
            bg.dispose();

            mRootGadget.Paint(g2, r, mDRL);
            g2.dispose();

            if(mDRL.IsEmpty() == false)
            {
                BlitDirtyRectangles(g, mDRL);
                DrawDirtyRectangles(g, mDRL);
                mDRL.Empty();
            }
        }
        else
        {
            // The gadgets paint with the origin at the clip's corner, as in the buffer above.
            Graphics g2 = g.create(r.x, r.y, r.width, r.height);
            mRootGadget.Paint(g2, r, null);
            g2.dispose();
        }

        // From here Update may run; mbDirty false sends later Updates down the incremental path.
        mbStart = true;
        mbForceUpdate = false;
        mbDirty = false;
    }

    private Rectangle GetClipRect(Graphics g)
    {
        Rectangle clip_rect = g.getClipRect();
        // getClipRect returns null when no clip is set; then the whole canvas is painted.
        if(clip_rect == null)
            clip_rect = mRect;

        return clip_rect;
    }

    private void DrawDirtyRectangles(Graphics g, DirtyRectList drl)
    {
    }

    // Use the dirty rect list and copy only those parts of mOffscreenBuffer
    // that have changed.
    //
    private void BlitDirtyRectangles(Graphics g, DirtyRectList drl)
    {
        if(mbUseJDK10 == false)
        {
            // Try the fast way.
            try
            {
                Enumeration e = drl.GetEnumeration();
                while(e.hasMoreElements() == true)
                {
                    Rectangle r = (Rectangle)e.nextElement();
                    g.drawImage(mOffscreenBuffer, r.x, r.y, r.x + r.width, r.y + r.height, r.x, r.y, r.x + r.width, r.y + r.height, null);
                }

                return;
            }
            catch(NoSuchMethodError err)
            {
                System.out.println("JDK 1.1 support not complete.  Using old methods for dirty rectangle blitting.");
                mbUseJDK10 = true;
            }
        }

        // Do the work the old way.
        Enumeration e = drl.GetEnumeration();
        while(e.hasMoreElements() == true)
        {
            Rectangle r = (Rectangle)e.nextElement();
            Graphics g2 = g.create();
            g2.clipRect(r.x, r.y, r.width, r.height);
            g2.drawImage(mOffscreenBuffer, 0, 0, null);
            g2.dispose();
        }
    }

    // This is an override of canvas update() to be able to re-route updates
    // through my modified Paint() with no effect to external methods.
    //
    public void update(Graphics g)
    {
        paint(g);
    }

    // Tracks focus changes, defers mouse moves and drags to the update cycle,
    // and dispatches all other convertible events immediately.
    //
    public synchronized boolean handleEvent(Event ev)
    {
        if(ev.id == Event.LOST_FOCUS)
        {
            mbHasFocus = false;
            return true;
        }
        else if(ev.id == Event.GOT_FOCUS)
        {
            mbHasFocus = true;
            return true;
        }

        // Mouse moves are stored and handled in Update to keep them in sequence
        // with the update cycle.
        if(ev.id == Event.MOUSE_DRAG || ev.id == Event.MOUSE_MOVE)
        {
            mMouseMoveEvent.miType = GuiEvent.MOUSE_MOVE;
            mMouseMoveEvent.miX = ev.x;
            mMouseMoveEvent.miY = ev.y;
            mMouseMoveEvent.mGuiCanvas = this;
            return true;
        }

        if(GuiEvent.ConvertEvent(ev, this, mGuiEvent) == true)
        {
            // If we saw a pending mouse move we gotta apply it now so we get the
            // right picks before sending the click event.
            if(mMouseMoveEvent.miType != 0)
            {
                HandleEvent(mMouseMoveEvent);
                mMouseMoveEvent.miType = 0;
            }

            // mGuiEvent is refilled for every AWT event, so any handler that keeps an event must
            // Copy it.
            HandleEvent(mGuiEvent);
            return true;
        }

        return false;
    }

    private void HandleEvent(GuiEvent ev)
    {
        // Without focus, a mouse down only requests keyboard focus when the
        // root gadget listens for key events; the click itself is dropped.
        if(mbHasFocus == false && ev.miType == GuiEvent.MOUSE_DOWN && (mRootGadget.GetEventTypeMask() & GuiEvent.MASK_KEY) != 0)
        {
            requestFocus();
            return;
        }

        // Allow focus grabbers to intercept events before the root
        // gadget processes them.
        Enumeration e = mFocusGrabbers.GetEnumeration();
        // Grabbers are asked in list order; the first one that returns true consumes the event and
        // the root gadget never sees it.
        while(e.hasMoreElements() == true)
        {
            FocusGrabberRecord rec = (FocusGrabberRecord)e.nextElement();
            if((rec.miEventMask & ev.miType) != 0)
            {
                if(rec.mGrabber.InterceptEvent(ev) == true)
                    return;
            }
        }

        mRootGadget.ProcessEvent(ev);

        // Mouse down suppresses one update and mouse up forces one at once. Update is synchronized
        // like this path, so calling it here re-enters the lock on the same thread.
        if(ev.miType == GuiEvent.MOUSE_UP)
        {
            // Update right away on mouse up.
            mbSkipUpdate = false;
            Update();
        }
        else if(ev.miType == GuiEvent.MOUSE_DOWN)
        {
            // Skip the next update after a mouse down.
            mbSkipUpdate = true;
        }
    }

    public void addNotify()
    {
        // Ask for keyboard focus whenever the peer is created.
        mbHasFocus = false;
        requestFocus();
        super.addNotify();
    }

    // Display a gadget as a dialog box over the current root gadget.
    // If center is true, it is centered on the canvas; otherwise the caller
    // should set the popup's position.
    public synchronized void PushDialogBox(Gadget popup, boolean center)
    {
        if(center == true)
        {
            // Example: canvas 400 wide, popup 100 wide gives x = (400 - 100) >> 1 = 150. A popup
            // wider than the canvas gets a negative position.
            popup.SetPosition((mRect.width - popup.GetRect().width) >> 1, (mRect.height - popup.GetRect().height) >> 1);
        }

        // The helper wraps the current root, so nested dialogs stack; each PopDialogBox removes
        // one layer.
        DialogBoxHelper helper = new DialogBoxHelper(0, 0, 0, mRootGadget, popup);
        helper.SetGuiCanvas(this);
        mRootGadget = helper;
    }

    public synchronized void PopDialogBox(Gadget popup)
    {
        // Pops only when popup is the topmost dialog; any other gadget leaves the root unchanged.
        // mbDirty forces a full repaint of the uncovered background.
        if(mRootGadget instanceof DialogBoxHelper)
        {
            DialogBoxHelper helper = (DialogBoxHelper)mRootGadget;
            if(helper.GetForegroundGadget() == popup)
            {
                mRootGadget = helper.GetBackgroundGadget();
                mbDirty = true;
            }
        }
    }
}
