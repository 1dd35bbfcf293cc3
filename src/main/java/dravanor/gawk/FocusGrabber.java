package dravanor.gawk;

// Focus grabbers can grab particular events, before they are
// distributed to any gadget.

public interface FocusGrabber {
    
    // A focus grabber can steal a particular event, before
    // it gets distributed to the gadgets; return true to
    // prevent the event from propagating through the gadgets.

    public boolean InterceptEvent (GuiEvent event);
}
