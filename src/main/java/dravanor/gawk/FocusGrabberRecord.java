/*
 * Holds a focus grabber together with an integer event mask in two public fields.
 */
package dravanor.gawk;

public class FocusGrabberRecord {
    public FocusGrabber mGrabber;
    public int miEventMask;
    
    public FocusGrabberRecord (FocusGrabber grabber, int iEventMask) {
	mGrabber = grabber;
	miEventMask = iEventMask;
    }
}
