/*
 * Builds menu entries as rollover gadgets. When idle, an entry shows a plain condensed label. On
 * mouse-over, it plays a one-shot animation that shows a streaked label for MIDDLE_TIME ms and
 * then settles on a bright label.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Animation;
import dravanor.gawk.AnimationFrame;
import dravanor.gawk.AnimationSequence;
import dravanor.gawk.Gadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;

/**	Builds a menu item with its mouse-over animation.
*/
public class MenuItem
{
	private final static int
		MIDDLE_TIME				= 50;
		
	private final static int		EXTRA_MENU_WIDTH = 16;
		
	static public Gadget Create(String s)
	{
		Gadget normalGadget = new LabelGadget(s, RoninFont.GetBrightCondensed(), 0, 0, 0);
		Gadget highlightGadget = new LabelGadget(s, RoninFont.GetBrightStreak(), 0, 0, 0);
		Gadget readyGadget = new LabelGadget(s, RoninFont.GetBright(), 0, 0, 0);
		
		Animation mouseOverAnimation = new Animation(0, 0, 0);
		
		AnimationSequence mouseOverSequence = new AnimationSequence(s, false);
		mouseOverSequence.AddFrame(new AnimationFrame(highlightGadget, MIDDLE_TIME));
		mouseOverSequence.AddFrame(new AnimationFrame(readyGadget, 0));
		
		mouseOverSequence.RightJustify();
		mouseOverAnimation.AddSequence(mouseOverSequence, 1);
		// Line up the frames on the right...
		mouseOverAnimation.RightJustify();
		
		// The idle label and the mouse-over animation each get EXTRA_MENU_WIDTH pixels added to
		// their width. This leaves padding beside the right-justified text.
		normalGadget.SetSize(EXTRA_MENU_WIDTH + normalGadget.GetRect().width, normalGadget.GetRect().height);
		mouseOverAnimation.SetSize(EXTRA_MENU_WIDTH + mouseOverAnimation.GetRect().width, mouseOverAnimation.GetRect().height);
		
		RollOverGadget g = new RollOverGadget(normalGadget, mouseOverAnimation, null, 0, 0, 0);
		g.RightJustify();
	
		return g;
	}
}
