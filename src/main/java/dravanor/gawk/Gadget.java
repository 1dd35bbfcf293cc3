package dravanor.gawk;

import java.awt.Graphics;
import java.awt.Rectangle;

// A positionable display object.  Gadgets form a tree-structured
// hierarchy in which non-leaf nodes are GadgetBags.  Each gadget also
// has a Z-order value used for stacking, and a dirty rect list is
// passed along for redrawing partial regions of the screen.
public interface Gadget {

 // Draw this gadget into the given clip rectangle, in coordinates
 // local to the gadget; the graphics context is already translated.
 public void Paint (Graphics window, Rectangle paintClip,
		    DirtyRectList dirtyRects);

 // Update the gadget to reflect any dynamic changes without a
 // complete redrawing.
 public void Update (Graphics window, Rectangle paintClip,
		     DirtyRectList dirtyRects);

 // Handle an event delivered to this gadget.
 public void HandleEvent (GuiEvent e);

 // Pass an event on to any children.
 public void PropagateEvent (GuiEvent e);

 // Process an event delivered to the gadget.
 public void ProcessEvent (GuiEvent e);

 /**
  * A parent bag sets this on the child that took a mouse-down and clears it on mouse-up, so
  * mouse-up and drag still reach it after the pointer leaves.
  */
 public void SetGotMouseDown (boolean gotMouseDown);

 public boolean GotMouseDown ();

 // Determine if this gadget needs to be updated.
 public boolean NeedsUpdate();

 // Determine whether or not this gadget has moved.

 public boolean HasMoved ();

 // Determine if a point is inside the gadget.
 public boolean IsInside (int x, int y);

 // Latch display state.  The latched state is used
 // for painting until the next call to one of the
 // latch methods.
 public void LatchDisplayState();

 // Latches the last latched display state as the
 // "last" display state, which defines where the
 // gadget was last painted.
 public void LatchLastDisplayState();

 // Add a listener to this gadget.
 public void AddListener (GuiEventListener listener, int iEventTypes);

 // Remove a listener from this gadget.
 public void RemoveListener (GuiEventListener listener);
 
 // Add new events to the listener mask.
 public void AddListenerTypes (int iNewEvents);
 
 // Show this gadget.
 public void Show();
 
 // Hide this gadget.
 public void Hide();
 
 // Retrieve the stacking order of this gadget.
 public int GetZOrder();

 /**
  * Bit mask of event types: 4 mouse-down, 8 mouse-up, 16 enter, 32 exit, 64 drag. GadgetBag tests
  * 0xc and 0x70 against it.
  */
 public int GetEventTypeMask();

 // Retrieve this gadget's parent.
 public Gadget GetParent();

 /**
  * True if the mouse was inside at the last check. Bags compare it with IsInside to decide between
  * enter (16) and exit (32).
  */
 public boolean GetPickFlag();

 // Retrieve whatever object this gadget has been tagged with.
 public Object GetTag();

 // Retrieve the gui canvas this gadget belongs to.
 public GuiCanvas GetGuiCanvas();

 // Retrieve a rect object defining the bounding rect of this object
 // relative to its parent.  Clients should take care to treat this
 // as a read-only parameter.
 public Rectangle GetRect();

 // Retrieve a rect object defining the bounding rect of this object
 // relative to its parent, for the currently latched display position.
 // Clients should take care to treat this
 // as a read-only parameter.
 public Rectangle GetDisplayRect();

 // Retrieve a rect object defining the bounding rect of this object
 // relative to its parent, for the last latched display position.
 // Clients should take care to treat this as a read-only parameter.
 public Rectangle GetLastDisplayRect();

 // Change the position (relative to parent).
 public void SetPosition (int newX, int newY);

 // Specify a new size for this gadget.
 public void SetSize (int newWidth, int newHeight);

 // Specify a new stacking order for this gadget.
 public void SetZOrder (int newZPos);

 // Change the parent of this gadget.
 public void SetParent (Gadget parent);

 /**
  * Changing this outside mouse tracking alters which of enter or exit the parent bag sends next.
  */
 public void SetPickFlag (boolean pickFlag);

 // Tag this gadget with an arbitrary object.
 public void SetTag (Object tag);

 // Assign a gui canvas to the gadget.
 public void SetGuiCanvas (GuiCanvas guiCanvas);
}
