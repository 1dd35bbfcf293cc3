/*
 * Implements every Gadget method by passing the call, with its arguments unchanged, to one wrapped
 * gadget and returning that gadget's result. The wrapper keeps no state besides that reference.
 * Position, size, flags, listeners and latched display rectangles all live in the wrapped gadget,
 * so reads through the wrapper always show the current target's values.
 */
package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Rectangle;

// Lots of stuff contains Gadgets... the easiest way to
// make a decorated Gadget is to do this.

public class GadgetWrapper implements Gadget {
    // The wrapped gadget upon which we dispatch calls.

    private Gadget mGadget;

    /**
     * The reference is not checked, so with a null gadget every forwarded call throws a
     * NullPointerException until SetGadget supplies one.
     */
    public GadgetWrapper (Gadget wrappedGadget) {
	mGadget = wrappedGadget;
    }

    public Gadget GetGadget () { return mGadget; }

    /**
     * Later calls go to the new gadget only; parent, canvas and flags set on the old gadget are
     * not copied over.
     */
    public void SetGadget (Gadget gadget) { mGadget = gadget; }

    public void Paint (Graphics window, Rectangle paintClip,
                       DirtyRectList dirtyRects) {
	mGadget.Paint (window, paintClip, dirtyRects);
    }

    public void Update (Graphics window, Rectangle paintClip,
                        DirtyRectList dirtyRects) {
	mGadget.Update (window, paintClip, dirtyRects);
    }

    public void HandleEvent (GuiEvent e) {
	mGadget.HandleEvent (e);
    }

    public void PropagateEvent (GuiEvent e) {
	mGadget.PropagateEvent (e);
    }

    public void ProcessEvent (GuiEvent e) {
	mGadget.ProcessEvent (e);
    }

    /**
     * The mouse-down flag that GadgetBag sets during event propagation is stored on the wrapped
     * gadget.
     */
    public void SetGotMouseDown (boolean gotMouseDown) {
	mGadget.SetGotMouseDown (gotMouseDown);
    }

    public boolean GotMouseDown () {
	return mGadget.GotMouseDown();
    }

    public boolean NeedsUpdate() {
	return mGadget.NeedsUpdate();
    }

    public boolean HasMoved () {
	return mGadget.HasMoved();
    }

    public boolean IsInside (int x, int y) {
	return mGadget.IsInside (x, y);
    }

    public void LatchDisplayState() {
	mGadget.LatchDisplayState();
    }

    public void LatchLastDisplayState() {
	mGadget.LatchLastDisplayState();
    }

    public void AddListener (GuiEventListener listener, int iEventTypes) {
	mGadget.AddListener (listener, iEventTypes);
    }

    public void RemoveListener (GuiEventListener listener) {
	mGadget.RemoveListener (listener);
    }

    public void AddListenerTypes (int iEventTypes) {
	mGadget.AddListenerTypes (iEventTypes);
    }

    public void Show () {
	mGadget.Show();
    }

    public void Hide () {
	mGadget.Hide();
    }

    public int GetZOrder () {
	return mGadget.GetZOrder();
    }

    public int GetEventTypeMask () {
	return mGadget.GetEventTypeMask();
    }

    public boolean GetPickFlag() {
	return mGadget.GetPickFlag();
    }
    
    public Object GetTag () {
	return mGadget.GetTag();
    }

    public Gadget GetParent () {
	return mGadget.GetParent();
    }

    public GuiCanvas GetGuiCanvas() {
	return mGadget.GetGuiCanvas();
    }

    /**
     * Returns the wrapped gadget's own rectangle object, so changing it would change that gadget's
     * bounds.
     */
    public Rectangle GetRect () {
	return mGadget.GetRect();
    }

    public Rectangle GetDisplayRect () {
	return mGadget.GetDisplayRect();
    }

    public Rectangle GetLastDisplayRect () {
	return mGadget.GetLastDisplayRect();
    }

    public void SetPosition (int newX, int newY) {
	mGadget.SetPosition (newX, newY);
    }

    public void SetSize (int w, int h) {
	mGadget.SetSize (w, h);
    }

    public void SetZOrder (int newZPos) {
	mGadget.SetZOrder (newZPos);
    }

    /**
     * The parent is recorded on the wrapped gadget, and GetParent later returns that same value.
     */
    public void SetParent (Gadget p) {
	mGadget.SetParent (p);
    }

    public void SetPickFlag (boolean pickFlag) {
	mGadget.SetPickFlag (pickFlag);
    }
    
    public void SetTag (Object o) {
	mGadget.SetTag (o);
    }

    public void SetGuiCanvas (GuiCanvas c) {
	mGadget.SetGuiCanvas (c);
    }
}
