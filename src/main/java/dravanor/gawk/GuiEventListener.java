/*
 * Callback a gadget uses to pass matching events to registered listeners.
 */
package dravanor.gawk;

public interface GuiEventListener
{
    void HearEvent(Gadget gadget, GuiEvent ev);
}
