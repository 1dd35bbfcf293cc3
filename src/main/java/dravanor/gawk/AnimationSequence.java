package dravanor.gawk;

import dravanor.util.IntegerMapping;
import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.util.Vector;

// -----------------------------------------------------------------------------
// FILE:		AnimationSequence.java
//
// OVERVIEW:	A sequence composed of individual frames.
// -----------------------------------------------------------------------------

public class AnimationSequence extends Collage
{
	// Vector of AnimationFrames that I'm composed of.
	private Vector mFrames;

	// Index of currently displayed frame (0-based).
	private int miCurrentFrame;

	// Currently displayed AnimationFrame.
	private AnimationFrame mCurrentFrame;

	// If true, loop at end.
	private boolean mbCircular;

	// Time on current frame, in ms.
	private int miTimeOnCurrentFrame;

	// Last call to Paint()/Update(), in ms.
	private long mlLastTime;

	// Name of this sequence.
	private String mName;

	// Do the full update cycle (collage-style) in next update.
	private boolean mbDirty;

	// Name of next sequence that we should display when I finish playing.
	// If null, stay on the last frame.
	private String mNextSequenceName;

	// true if no more sequentially playing frames.
	private boolean mbDone;

	// All AnimationSequences are on the same base Z-plane.
	private static final int Z_ORDER = 0;


// -----------------------------------------------------------------------------
// FUNCTION:	AnimationSequence - Constructor
//
// INPUTS:		strName		= name of this sequence.
//				bCircular	= If true, loop at the end of the animation.
// -----------------------------------------------------------------------------

public AnimationSequence(String strName, boolean bCircular)
{
	this(strName, 0, 0, bCircular);
}


// -----------------------------------------------------------------------------
// FUNCTION:	AnimationSequence - Constructor
//
// INPUTS:		strName		= name of this sequence.
//				iX,
//				iY			= Position of the sequence.
//				bCircular	= If true, loop at the end of the animation.
// -----------------------------------------------------------------------------

public AnimationSequence(String strName, int iX, int iY, boolean bCircular)
{
	// Every sequence sits on Z plane 0 inside its parent.
	super(iX, iY, Z_ORDER);

	mName = strName;
	mFrames = new Vector();
	mbCircular = bCircular;
	// Starts dirty so the first Update does a full paint.
	mbDirty = true;
}


// -----------------------------------------------------------------------------
// FUNCTION:	AnimationSequence - Constructor
//
// PURPOSE:		Convenience constructor for creating an AnimationSequence from
//				a bunch of GIFs.
//
// INPUTS:		strName			= name of this sequence.
//				strPrefix		= Prefix for each GIF, before the NNN.
//				iX,
//				iY				= Position of the sequence.
//				bCircular		= If true, loop at the end of the animation.
//				iNumFrames		= Number of frames.
//				iFrameTime		= Time per frame before update, in ms.
//				mapping			= IntegerMapping for remapping colors (null if
//								  no remapping is desired).
//				strNextSeqName	= Name of next sequence to display.
//				nMappingFlags	= Flags passed on to the remapping.
// -----------------------------------------------------------------------------

public AnimationSequence(String strName, String strPrefix, int iX, int iY, boolean bCircular,
						 int iNumFrames, int iFrameTime,
						 IntegerMapping mapping, String strNextSeqName, int nMappingFlags) throws MalformedURLException
{
	this(strName, iX, iY, bCircular);

	String strGif;

	// Frames are numbered from 1. For example, prefix "walk" with 3 frames loads walk1.gif,
	// walk2.gif and walk3.gif.
	for (int i = 1; i <= iNumFrames; i++)
	{
		strGif = strPrefix + i + ".gif";

		Image image = ResourceManager.GetRM().GetRemappedImage(strGif, mapping, nMappingFlags);

		ImageGadget gadget = new ImageGadget(image, 0, 0, 0, 0);
		AnimationFrame frame = new AnimationFrame(gadget, iFrameTime);
		AddFrame(frame);
	}

	mNextSequenceName = strNextSeqName;
}


// -----------------------------------------------------------------------------
// FUNCTION:	SetNextSequenceName
//
// PURPOSE:		Sets the name of the next AnimationSequence that I should display
//				when I'm done.
//
// INPUTS:		strSeqName	= Name (should already have been added to my parent).
// -----------------------------------------------------------------------------

public void SetNextSequenceName(String strSeqName)
{
	mNextSequenceName = strSeqName;
}


// -----------------------------------------------------------------------------
// FUNCTION:	RightJustify
//
// PURPOSE:		After the gadget has been resized, right justifies all contained
//				gadgets.
// -----------------------------------------------------------------------------

public void RightJustify()
{
	super.RightJustify();
	// Only the current frame is a child, so every frame is justified to keep later frames lined
	// up.
	RightJustify(mFrames.elements());
}


// ----------------------------------------------------------------------------
// FUNCTION:	AddFrame
//
// PURPOSE:		Adds an animation frame to me.
//
// INPUTS:		frame	= AnimationFrame to add.
// ----------------------------------------------------------------------------

public void AddFrame(AnimationFrame frame)
{
	mFrames.addElement(frame);
	Expand(frame.GetRect());

	// Automatically make the first guy the current frame.
	if (mCurrentFrame == null)
	{
		mCurrentFrame = frame;
		AddGadget(mCurrentFrame);
		mbDirty = true;
	}
}


// ----------------------------------------------------------------------------
// FUNCTION:	IncrementFrame
//
// PURPOSE:		Plays next frame in my list. When we get to the last one, we'll
//				loop if bCircular was set to true in the c'tor.
// ----------------------------------------------------------------------------

public void IncrementFrame()
{
	//
	// Advance.
	//
	if (miCurrentFrame == mFrames.size() - 1)
	{
		// A non-circular sequence stays on its last frame and is marked done. CheckDone may then
		// switch the parent to the next sequence.
		if (!mbCircular)
		{
			mbDone = true;
			return;
		}

		// Wraps to the first frame. With 4 frames, index 3 becomes (3+1)%4 = 0.
		miCurrentFrame = (miCurrentFrame + 1) % mFrames.size();
	}
	else
		miCurrentFrame++;

	//
	// Update.
	//
	RemoveGadget(mCurrentFrame);
	mCurrentFrame = (AnimationFrame)mFrames.elementAt(miCurrentFrame);
	AddGadget(mCurrentFrame);
	mbDirty = true;
}


// ----------------------------------------------------------------------------
// FUNCTION:	Reset
//
// PURPOSE:		Sets me to the first frame in my list.
// ----------------------------------------------------------------------------

public void Reset()
{
	// At least one frame is required, because elementAt(0) throws on an empty list.
	RemoveGadget(mCurrentFrame);

	miCurrentFrame = 0;
	miTimeOnCurrentFrame = 0;
	mCurrentFrame = (AnimationFrame)mFrames.elementAt(miCurrentFrame);

	AddGadget(mCurrentFrame);

	// Zero marks the next UpdateFrame as a first call, which credits half a canvas frame time.
	mlLastTime = 0;
	mbDirty = true;
	mbDone = false;
}


// ----------------------------------------------------------------------------
// FUNCTION:	GetName
//
// PURPOSE:		Returns my name.
// ----------------------------------------------------------------------------

public String GetName()
{
	return mName;
}


// ----------------------------------------------------------------------------
// FUNCTION:	SetName
//
// PURPOSE:		Sets my name.
// ----------------------------------------------------------------------------

public void SetName(String strName)
{
	mName = strName;
}


// ----------------------------------------------------------------------------
// FUNCTION:	UpdateFrame
//
// PURPOSE:		Updates the current frame, based on the amount of time elapsed
//				since we were last called.
// ----------------------------------------------------------------------------

private void UpdateFrame()
{
	int iTimeEllapsed;

	// Without a canvas (e.g. after my sequence was removed from an
	// Animation) there is no clock to update against.
	GuiCanvas gc = GetGuiCanvas();
	// Without a canvas, nothing advances and mlLastTime is left untouched.
	if (gc == null)
		return;

	long lCurrentTime = gc.GetTime();

	if (!mbDone)
	{
		//
		// Calc time elapsed since last call.  First call should return 1/2 frame-time
		// so that subsequent calls will update by 1/2 and remain in sync.
		//
		if (mlLastTime == 0)
			iTimeEllapsed = GetGuiCanvas().GetFrameTime() >> 1;
		else
			iTimeEllapsed = (int)(lCurrentTime - mlLastTime);

		//
		// Loop here until we've advanced sufficiently.
		//
		while (true)
		{
			// Advance current frame if possible.
			if (iTimeEllapsed + miTimeOnCurrentFrame > mCurrentFrame.miTime)
			{
				// Leftover time carries into the next frame. With 250 ms elapsed, a 100 ms frame
				// and 30 already on it, 70 is consumed and 180 remains. The next 100 ms frame
				// passes with 80 left, which then sits on the following frame.
				iTimeEllapsed -= mCurrentFrame.miTime - miTimeOnCurrentFrame;
				IncrementFrame();
				miTimeOnCurrentFrame = 0;

				// Pretty much in the same boat.
				if (!mbDone)
					continue;
				else
					break;   // Done.
			}
			else
			{
				// mlLastTime only moves when a frame is settled on. Once done, it stays at its
				// last value.
				miTimeOnCurrentFrame += iTimeEllapsed;

				// Settled on a frame - remember the time.
				mlLastTime = lCurrentTime;
				break;
			}
		}
	}
}


// ----------------------------------------------------------------------------
// FUNCTION:	Paint
//
// PURPOSE:		Repaints, advancing one frame, if necessary, based on the time
//				elapsed since the last call to Paint/Update.
//
//				If the amount of time since the last call would move us through
//				several frames, plays them all.
// ----------------------------------------------------------------------------

public void Paint(Graphics g, Rectangle rectTarget, DirtyRectList dirtyList)
{
  	// Update time variables.
	UpdateFrame();

	super.Paint(g, rectTarget, dirtyList);

	// Checked after painting, so the final frame is drawn before any switch to the next sequence.
	CheckDone();
}


// ----------------------------------------------------------------------------
// FUNCTION:	Update
//
// PURPOSE:		Updates, advancing one frame, if necessary, based on the time
//				elapsed since the last call to Paint/Update.
//
//				If the amount of time since the last call would move us through
//				several frames, plays them all.
// ----------------------------------------------------------------------------

public void Update(Graphics g, Rectangle rectTarget, DirtyRectList dirtyList)
{
  	// Update time variables.
	UpdateFrame();

	// Do a full paint whenever the displayed frame has changed.
	if (mbDirty)
	{
		super.Paint(g, rectTarget, dirtyList);
		// This mbDirty is this class's own field, hiding Collage's. Collage's flag is set
		// separately by AddGadget and RemoveGadget.
		mbDirty = false;
	}
	else
		super.Update(g, rectTarget, dirtyList);

	CheckDone();
}


// ----------------------------------------------------------------------------
// FUNCTION:	CheckDone
//
// PURPOSE:		If I've finished playing my animation and my parent is an
//				Animation, tells it to move on to the next sequence (if
//				specified).
// ----------------------------------------------------------------------------

public void CheckDone()
{
	if (mbDone)
	{
		Gadget parent = GetParent();
		if (parent instanceof Animation && mNextSequenceName != null)
		{
			Animation anim = (Animation)parent;
			// The forced reset means a sequence naming itself as next replays from its first
			// frame.
			anim.SetCurrentSequence(mNextSequenceName, true);
		}
	}
}
}
