/*
 * Pairs a listener with the bit mask of event types it wants to hear.
 */
package dravanor.gawk;

public class GuiEventListenerRecord
{
    public GuiEventListener mListener;
    public int miEventMask;

    public GuiEventListenerRecord(GuiEventListener listener, int event_mask)
    {
        mListener = listener;
        miEventMask = event_mask;
    }
}
