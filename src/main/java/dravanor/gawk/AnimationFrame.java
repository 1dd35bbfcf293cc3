package dravanor.gawk;

// -----------------------------------------------------------------------------
// FILE:		AnimationFrame.java
//
// OVERVIEW:	A single frame of an animation sequence.
// -----------------------------------------------------------------------------

public class AnimationFrame extends GadgetWrapper
{
	// Time to display this frame.
	public int miTime;


// -----------------------------------------------------------------------------
// FUNCTION:	AnimationFrame
//
// PURPOSE:		AnimationFrame constructor.
//
// INPUTS:		gadget		= Gadget to wrap.
//				iTime		= Time to display frame.
// -----------------------------------------------------------------------------

public AnimationFrame(Gadget gadget, int iTime)
{
	super(gadget);

	// How long the frame stays up before the sequence advances, on the canvas clock (ms).
	miTime = iTime;
}


}
