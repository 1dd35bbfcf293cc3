/*
 * Builds a fixed-width help panel inside the marble border, laid out top to bottom with GAP
 * spacing: a centred title, a body label below it, and a Dismiss button under the body. The
 * panel's size comes from its rect after the children are added, and pressing Dismiss pops the
 * panel off its canvas.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.VariableWidthFont;

public class HelpDialogBox extends Collage 
					  implements GuiEventListener
{
	private static final int WIDTH = 400;
	private static final int GAP = 10;

	private RollOverGadget mDismissButton;

	public HelpDialogBox(int x, int y, int zorder,
		                 String title, String text,
						 ClientGadget client
		)
	{
		super(x, y, zorder);

		BorderScheme bs = client.GetMarbleBorderScheme();

		VariableWidthFont font = RoninFont.GetNormal();

		GenericGadget textGadget;

		textGadget = new LabelGadget(title, font, 0, 0, 1);
		// Centres the title across the fixed WIDTH and places it GAP below the top inset.
		textGadget.SetPosition((WIDTH - textGadget.GetRect().width)>>1, 
			                    bs.GetTopInset() + GAP);
		AddGadget(textGadget);

		// Example: insets of 8 on each side give 400 - 16 - 20 = 364 pixels for the body text.
		int iTextWidth = WIDTH - bs.GetLeftInset() - bs.GetRightInset() -
			                          GAP - GAP;
		// Starts the body one font height plus two GAPs below the top inset, which leaves room for
		// the single title line.
		textGadget = new LabelGadget(text, font,
			    bs.GetLeftInset() + GAP, bs.GetTopInset()+GAP+GAP+font.GetHeight(),
					iTextWidth, 1, true);

		AddGadget(textGadget);

		mDismissButton = RoninButton.Create(0, 0, 1, "Dismiss");

		// place the button centred just below the body text
		int iDismissX = (WIDTH - mDismissButton.GetRect().width)>>1;
		// Reads the body label's own rect, so the button follows however tall the body text turned
		// out.
		int iDismissY = textGadget.GetRect().y + textGadget.GetRect().height + GAP;
		mDismissButton.SetPosition(iDismissX, iDismissY);
		mDismissButton.AddListener(this, GuiEvent.BUTTON_PRESS);
		AddGadget(mDismissButton);

		// Grows the current rect by GAP plus the right and bottom insets, giving the last gadgets
		// a margin that matches the one on the left and top.
		int iWidth = GetRect().width + GAP + bs.GetRightInset();
		int iHeight = GetRect().height + GAP + bs.GetBottomInset();
		SetSize(iWidth, iHeight);

		AddBorderAndWallpaper(bs, client.GetUmberScheme(), 0);
	}

	public void HearEvent(Gadget gadget, GuiEvent event)
	{
		if (gadget == mDismissButton) 
		{
			if (event.IsButtonPress())
			{
				// Removes this panel from the canvas that shows it.
				GetGuiCanvas().PopDialogBox(this);
			}
		}
	}
}
