package dravanor.gawk;

import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Vector;

//------------------------------------------------------------------------------
// FILE:		Animation.java
//
// OVERVIEW:	Implements a class of Gadgets that present animations.
//------------------------------------------------------------------------------

public class Animation extends Collage
{
	// Vector of AnimationSequences that comprise me.
	private Vector mSequences = new Vector();

	// Current sequence we're showing.
	private AnimationSequence mCurrentSequence;

	// Current sequence that gets shown when Show() is called.
	private AnimationSequence mShowSequence;

	/**
	 * Bits for AddSequence(seq, nFlags); they may be ORed together.
	 */
	public static final int FLAG_SHOW = 0x1;
	public static final int FLAG_CURRENT = 0x2;

//------------------------------------------------------------------------------
// FUNCTION:	Animation - Constructor
//
// INPUTS:		iX			= x-coord
//				iY			= y-coord
//				iZ			= z-coord
//------------------------------------------------------------------------------

public Animation(int iX, int iY, int iZ)
{
	// Starts at 1x1; Expand grows it as sequences are added.
	super (iX, iY, 1, 1, iZ);
}


//------------------------------------------------------------------------------
// FUNCTION:	Animation - Constructor
//
// INPUTS:		iX, iY		= x and y coords.
//				iZ			= z-coord.
//				strPath		= path to the files (filenames are of the form
//							  "pathN.gif", where N is a number).
//				iNumFrames	= Number of frames.
//				iTime		= time per frame.
//------------------------------------------------------------------------------

public Animation(int iX, int iY, int iZ, String strPath, int iNumFrames, int iTime) throws MalformedURLException
{
	this(iX, iY, iZ);

	// The path is used as both the sequence name and the GIF prefix. The sequence loops, uses no
	// color remapping and has no follow-on sequence.
	AddSequence(new AnimationSequence(strPath, strPath, 0, 0, true, iNumFrames, iTime, null, null, 0));
}


//------------------------------------------------------------------------------
// FUNCTION:	RightJustify
//
// PURPOSE:		After the gadget has been resized, right justifies all contained
//				gadgets.
//------------------------------------------------------------------------------

public synchronized void RightJustify()
{
	super.RightJustify();
	// Only the current sequence is a child gadget, so super.RightJustify cannot reach the others.
	// Justifying the whole list keeps every sequence aligned for when it becomes current.
	RightJustify(mSequences.elements());
}


//------------------------------------------------------------------------------
// FUNCTION:	AddSequence
//
// PURPOSE:		Adds the specified AnimationSequence to me and expands to fit it.
//				The first sequence added automatically becomes current.
//
// INPUTS:		seq	= AnimationSequence to add.
//------------------------------------------------------------------------------

public synchronized void AddSequence(AnimationSequence seq)
{
	mSequences.addElement(seq);
	Expand(seq.GetRect());

	// The first sequence added becomes current. Later ones do not replace it.
	if (mCurrentSequence == null)
		SetCurrentSequence(seq);
}


//------------------------------------------------------------------------------
// FUNCTION:	AddSequence
//
// PURPOSE:		Adds the specified AnimationSequence to me and expands to fit it.
//
// INPUTS:		seq	= AnimationSequence to add.
//				nFlags = combination of FLAG_SHOW and FLAG_CURRENT
//------------------------------------------------------------------------------

public synchronized void AddSequence(AnimationSequence seq, int nFlags)
{
	AddSequence(seq);

	if ((nFlags & FLAG_SHOW) != 0)
		mShowSequence = seq;

	// This switches even when another sequence is current, and it restarts the new one from its
	// first frame.
	if ((nFlags & FLAG_CURRENT) != 0)
		SetCurrentSequence(seq);
}


//------------------------------------------------------------------------------
// FUNCTION:	SetCurrentSequence
//
// PURPOSE:		Dislays the AnimationSequence whose name matches that specified.
//
// INPUTS:		name		= name of AnimationSequence to display.
//				bForceReset	= If true, resets current sequence even if it is
//							  the same sequence.
//------------------------------------------------------------------------------

public synchronized void SetCurrentSequence(String name, boolean bForceReset)
{
	// Names must match exactly. With no current sequence, the list is always searched. An unknown
	// name leaves the current sequence unchanged.
	boolean bIsSameSequence = mCurrentSequence == null ? false : name.compareTo(mCurrentSequence.GetName()) == 0;

	// If we're trying to set the current sequence to be the same one, return if
	// we're not forcing a reset.  Otherwise, reset the current sequence.
	if (!bIsSameSequence)
	{
		Enumeration e = mSequences.elements();

		while (e.hasMoreElements())
		{
			AnimationSequence seq = (AnimationSequence)e.nextElement();

			if (seq.GetName().compareTo(name) == 0)
			{
				SetCurrentSequence(seq);
				break;
			}
		}
	}
	else if (bForceReset)
		mCurrentSequence.Reset();
}


//------------------------------------------------------------------------------
// FUNCTION:	SetCurrentSequence
//
// PURPOSE:		Dislays the specified AnimationSequence.
//
// INPUTS:		seq			= AnimationSequence to display.
//------------------------------------------------------------------------------

private void SetCurrentSequence(AnimationSequence seq)
{
	// Only one sequence at a time is a child of this collage. The old one is detached, and the new
	// one is attached and rewound. Passing null clears the display.
	if (mCurrentSequence != null)
		RemoveGadget(mCurrentSequence);

	if (seq != null)
	{
		AddGadget(seq);
		seq.Reset();
	}

	mCurrentSequence = seq;
}


//------------------------------------------------------------------------------
// FUNCTION:	RemoveAllSequences
//
// PURPOSE:		Removes ALL sequences that I own.
//------------------------------------------------------------------------------

public synchronized void RemoveAllSequences()
{
	RemoveAll();
	mSequences.setSize(0);
	mCurrentSequence = null;
	mShowSequence = null;
}


//------------------------------------------------------------------------------
// FUNCTION:	Show
//
// PURPOSE:		Makes the show sequence current, if there is one.
//------------------------------------------------------------------------------

public synchronized void Show()
{
	if (mShowSequence != null)
		SetCurrentSequence(mShowSequence);
}


//------------------------------------------------------------------------------
// FUNCTION:	NeedsUpdate
//
// PURPOSE:		Animations get dirtied whenever a sequence increments to the
//				next frame.  Just return true.
//------------------------------------------------------------------------------

public boolean NeedsUpdate()
{
	// Always true, so the canvas keeps updating this gadget and the frame clock keeps running even
	// between frame changes.
	return true;
}


}
