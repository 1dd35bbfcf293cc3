package dravanor.gawk;

import dravanor.util.SortedLinkedList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;

public class Collage extends GadgetBag
{
	/**
	 * The same gadgets are kept in two lists with opposite order. Painting uses back-to-front and
	 * event propagation uses front-to-back. Every add and remove must touch both lists.
	 */
	protected SortedLinkedList mBackToFrontGadgetList = new SortedLinkedList(new GadgetIsBehind(), true);
	protected SortedLinkedList mFrontToBackGadgetList = new SortedLinkedList(new GadgetIsBehind(), false);

	protected boolean mbDirty;
	/**
	 * When true, AddGadget does not grow this collage to fit new children.
	 */
	protected boolean mbFixedSize;
	private boolean mbHasBorder;
	private boolean mbBorderRaised;
	private Color mBorderColor;

	// Horizontal and/or vertical fill placement policies for AddGadget.
	public static final int PLACE_BOTTOM = 0x1;
	public static final int PLACE_RIGHT = 0x2;

static public final Color DEFAULT_BORDER_COLOR = new Color(0xb0, 0x70, 0x33);

public Collage(int iX, int iY, int iZ)
{
	// Starts at 1x1; unless the size is fixed, children grow it through Expand.
	this(iX, iY, 1, 1, iZ);
}


public Collage(int iX, int iY, int iWidth, int iHeight, int iZ)
{
	super(iX, iY, iWidth, iHeight, iZ);
}


public Collage(int iX, int iY, int iWidth, int iHeight, int iZ, boolean bFixedSize)
{
	this(iX, iY, iWidth, iHeight, iZ);

	mbFixedSize = bFixedSize;
}


public void SetDirty(boolean bDirty)
{
	mbDirty = bDirty;
}


public boolean NeedsUpdate()
{
	// The collage's own flag wins; otherwise any child needing an update makes the whole collage
	// need one.
	if (mbDirty)
		return mbDirty;

	// Check whether any of my children need to update.
	Enumeration gadgetEnum = mBackToFrontGadgetList.GetEnumeration();
	while (gadgetEnum.hasMoreElements())
	{
		Gadget gadget = (Gadget)gadgetEnum.nextElement();
		if (gadget.NeedsUpdate())
			return true;
	}

	return false;
}


public void SetBorder(boolean bHasBorder, boolean bBorderRaised, Color color)
{
	mbHasBorder = bHasBorder;
	mbBorderRaised = bBorderRaised;
	mBorderColor = color;

	mbDirty = true;
}


public void SetBorder(boolean bHasBorder, boolean bBorderRaised)
{
	mbHasBorder = bHasBorder;
	mbBorderRaised = bBorderRaised;
	mBorderColor = DEFAULT_BORDER_COLOR;

	mbDirty = true;
}


// ----------------------------------------------------------------------------
// PURPOSE:		Fills the area inside the border insets with wallpaper, then
//				adds the border around it.
//
// ENTRY:		scheme		- BorderScheme to use.
//				wall		- WallpaperScheme for the interior.
//				iZ			- Z-ordering for the added gadgets.
// ----------------------------------------------------------------------------

public void AddBorderAndWallpaper(BorderScheme scheme, WallpaperScheme wall, int iZ)
{
	int iLeft = scheme.GetLeftInset();
	int iRight = scheme.GetRightInset();
	int iTop = scheme.GetTopInset();
	int iBottom = scheme.GetBottomInset();

	// For example, a 100x60 rect with insets 8 left, 8 right, 6 top and 6 bottom gives an 84x48
	// interior placed at (8,6).
	int iWallWidth = GetRect().width - iLeft - iRight;
	int iWallHeight = GetRect().height - iTop - iBottom;

	Wallpaper2 wallpaper = new Wallpaper2(iLeft, iTop, iWallWidth, iWallHeight, iZ, wall);
	AddGadget(wallpaper);

	// The border uses the same iZ and is added after the interior.
	AddBorder(scheme, iZ);
}


// ----------------------------------------------------------------------------
// PURPOSE:		Positions each of the BorderScheme elements around the edges
//				of my current rect.
//
// ENTRY:		scheme		- BorderScheme to use.
//				iZ			- Z-ordering for the corners and edges.
// ----------------------------------------------------------------------------

public void AddBorder(BorderScheme scheme, int iZ)
{
	int iWidth = GetRect().width;
	int iHeight = GetRect().height;

	// The north edge's height is used for all horizontal edges and the east
	// edge's width for all vertical edges.
	int iNHeight = scheme.GetN().getHeight(null);
	int iEWidth = scheme.GetE().getWidth(null);

	//
	// Dish out the BorderScheme's elements.
	//
	AddGadget(new ImageGadget(scheme.GetNW(), 0, 0, iZ));
	AddGadget(new ImageGadget(scheme.GetNE(), iWidth - iEWidth, 0, iZ));
	AddGadget(new ImageGadget(scheme.GetSE(), iWidth - iEWidth, iHeight - iNHeight, iZ));
	AddGadget(new ImageGadget(scheme.GetSW(), 0, iHeight - iNHeight, iZ));

	// Horizontals.
	AddGadget(new Wallpaper(scheme.GetN(), iEWidth, 0, iWidth - (iEWidth << 1), iNHeight, iZ));
	AddGadget(new Wallpaper(scheme.GetS(), iEWidth, iHeight - iNHeight, iWidth - (iEWidth << 1), iNHeight, iZ));

	// Verticals.
	AddGadget(new Wallpaper(scheme.GetW(), 0, iNHeight, iEWidth, iHeight - (iNHeight << 1), iZ));
	AddGadget(new Wallpaper(scheme.GetE(), iWidth - iEWidth, iNHeight, iEWidth, iHeight - (iNHeight << 1), iZ));
}


// ----------------------------------------------------------------------------
// PURPOSE:		Adds the Wallpaper images around the perimeter of me to simulate
//				a border.
//
// ENTRY:		image		- Image to use in the border.
//				iSize		- Height and/or width of the border.
//				iZ			- Z-ordering for the border Wallpapers.
// ----------------------------------------------------------------------------

public void AddWallpaperBorder(Image image, int iSize, int iZ)
{
	int iWidth = GetRect().width;
	int iHeight = GetRect().height;

	// Horizontals.
	AddGadget(new Wallpaper(image, 0, 0, iWidth, iSize, iZ));
	AddGadget(new Wallpaper(image, 0, iHeight - iSize, iWidth, iSize, iZ));

	// Verticals.
	AddGadget(new Wallpaper(image, 0, iSize, iSize, iHeight - (iSize << 1), iZ));
	AddGadget(new Wallpaper(image, iWidth - iSize, iSize, iSize, iHeight - (iSize << 1), iZ));
}


// ----------------------------------------------------------------------------
// PURPOSE:		Right justifies elements in the specified enumeration.
//
// ENTRY:		enumeration		- Enumeration to right justify.
// ----------------------------------------------------------------------------

protected void RightJustify(Enumeration enumeration)
{
	// Each child's right edge is aligned to my current width and its y is kept, so call this after
	// resizing.
	int iMyWidth = mRect.width;
	Gadget gadget;

	while (enumeration.hasMoreElements())
	{
		gadget = (Gadget)enumeration.nextElement();

		Rectangle rect = gadget.GetRect();
		gadget.SetPosition(iMyWidth - rect.width, rect.y);
	}
}


public void RightJustify()
{
	RightJustify(mBackToFrontGadgetList.GetEnumeration());
}


public void AddGadget(Gadget gadget)
{
	// Children are shown and made unpickable by default. A caller wanting a pickable child must
	// set that after adding.
	gadget.SetParent(this);

	mBackToFrontGadgetList.Add(gadget);
	mFrontToBackGadgetList.Add(gadget);

	if (!mbFixedSize)
		Expand(gadget.GetRect());

	mbDirty = true;

	// Set gadget's visible flag.  By default, I make all of my
	// elements' pickable flags false.
	gadget.Show();
	gadget.SetPickFlag(false);
	NotifyChildMoved(gadget);
}


// ----------------------------------------------------------------------------
// PURPOSE:		Puts the specified gadget to the bottom or right of the current
//				collage, and adds it.
//
// ENTRY:		gadget		= Guy to add.
//				iPlacement	= PLACE_RIGHT or PLACE_BOTTOM.
// ----------------------------------------------------------------------------

public void AddGadget(Gadget gadget, int iPlacement)
{
	int iX = gadget.GetRect().x;
	int iY = gadget.GetRect().y;

	switch (iPlacement)
	{
	case PLACE_BOTTOM:
		{
			// The new y is the lowest bottom among existing children (0 when empty), and x is
			// kept. A child at y=10 with height 20 gives y=30. Any placement value other than
			// PLACE_BOTTOM or PLACE_RIGHT, including both bits together, leaves the position as
			// given.
			int iMaxBottom = 0;
			Enumeration gadgetEnum = mBackToFrontGadgetList.GetEnumeration();
			while (gadgetEnum.hasMoreElements())
			{
				Gadget childGadget = (Gadget)gadgetEnum.nextElement();
				Rectangle r = childGadget.GetRect();

				int iBottom = r.y + r.height;
				iMaxBottom = Math.max(iBottom, iMaxBottom);
			}

			iY = iMaxBottom;
		}
		break;

	case PLACE_RIGHT:
		{
			int iMaxRight = 0;
			Enumeration gadgetEnum = mBackToFrontGadgetList.GetEnumeration();
			while (gadgetEnum.hasMoreElements())
			{
				Gadget childGadget = (Gadget)gadgetEnum.nextElement();
				Rectangle r = childGadget.GetRect();

				int iRight = r.x + r.width;
				iMaxRight = Math.max(iRight, iMaxRight);
			}

			iX = iMaxRight;
		}
	}

	gadget.SetPosition(iX, iY);
	AddGadget(gadget);
}


public void RemoveAll()
{
	// Each child is hidden and detached before both lists are emptied.
	Enumeration gadgetEnum = mBackToFrontGadgetList.GetEnumeration();
	while (gadgetEnum.hasMoreElements())
	{
		Gadget gadget = (Gadget)gadgetEnum.nextElement();
		gadget.Hide();
		gadget.SetParent(null);
	}

	mBackToFrontGadgetList.Empty();
	mFrontToBackGadgetList.Empty();

	mbDirty = true;
}


public void RemoveGadget(Gadget gadget)
{
	gadget.Hide();
	gadget.SetParent(null);

	mBackToFrontGadgetList.Remove(gadget);
	mFrontToBackGadgetList.Remove(gadget);

	mbDirty = true;
}


public void Paint(Graphics g, Rectangle rectTarget, DirtyRectList dirtyList)
{
	GadgetBag.LatchChildrenDisplayState(mBackToFrontGadgetList);
	// Children are painted back to front, so nearer gadgets overdraw farther ones.
	PaintChildren(mBackToFrontGadgetList, g, rectTarget, dirtyList);
	GadgetBag.LatchChildrenLastDisplayState(mBackToFrontGadgetList);

	// Draw a border if I have one.
	if (mbHasBorder)
	{
		g.setColor(mBorderColor);
		// The border is drawn after the children so it sits on top, shifted by -rectTarget into
		// target coordinates. width-1 and height-1 are used because draw3DRect covers width+1 by
		// height+1 pixels.
		g.draw3DRect(-rectTarget.x, -rectTarget.y, GetRect().width - 1, GetRect().height - 1, mbBorderRaised);
	}

	mbDirty = false;
}


public void Update(Graphics g, Rectangle rectTarget, DirtyRectList dirtyList)
{
	// A dirty collage repaints fully; otherwise only its children update.
	if (mbDirty)
	{
		Paint(g, rectTarget, dirtyList);
	}
	else
	{
		GadgetBag.LatchChildrenDisplayState(mBackToFrontGadgetList);
		UpdateChildren(mBackToFrontGadgetList, g, rectTarget, dirtyList);
		GadgetBag.LatchChildrenLastDisplayState(mBackToFrontGadgetList);
	}
}


public void PropagateEvent(GuiEvent guiEvent)
{
	// Front-to-back order lets the topmost child see an event first.
	PropagateEvent(guiEvent, mFrontToBackGadgetList);
}


public void Show()
{
	Enumeration gadgetEnum = mBackToFrontGadgetList.GetEnumeration();
	while (gadgetEnum.hasMoreElements())
	{
		Gadget gadget = (Gadget)gadgetEnum.nextElement();
		gadget.Show();
	}
}


// Need to override this in order to do Images correctly for my
// children in my GadgetList.
public void SetGuiCanvas(GuiCanvas gc)
{
	// Children get the same canvas, so their images and clocks use it.
	super.SetGuiCanvas(gc);

	Enumeration gadgetEnum = mBackToFrontGadgetList.GetEnumeration();
	while (gadgetEnum.hasMoreElements())
	{
		Gadget gadget = (Gadget)gadgetEnum.nextElement();
		gadget.SetGuiCanvas(gc);
	}
}


}
