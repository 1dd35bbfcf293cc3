package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.LabelGadget;

/** A small bordered box showing a line of text.
*/
public class MessageBox
	extends Collage
{
	private final static int GAP = 10;

	/**	
		@param z The z order of the MessageBox.
	*/
	public MessageBox(int x, int y, int z, String text, ClientGadget cg)
	{
		super(x, y, z);
		
		BorderScheme bs = cg.GetMarbleBorderScheme();
		
		AddGadget(new LabelGadget(text, RoninFont.GetNormal(), bs.GetLeftInset() + GAP, bs.GetTopInset() + GAP, 1));
		// Adds the right and bottom insets plus GAP, so the text is padded on all four sides,
		// matching its left and top offset.
		SetSize(GetRect().width + bs.GetRightInset() + GAP, GetRect().height + bs.GetBottomInset() + GAP);
		AddBorderAndWallpaper(bs, cg.GetUmberScheme(), 0);
	}
}
