/*
 * Shows a player's income, expenses and the resulting balance in two boxed columns over a
 * background image, with a comment line below them. The constructor builds the layout once, Show
 * refreshes the label text from the player, and the first Paint opens a help dialog once per
 * instance.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RectGadget;
import dravanor.gawk.Wallpaper;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.Player;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class BalanceSheet extends Collage
    implements HelpProvider
{
    private Player mPlayer;
    private ClientGadget mClientGadget;
    
    private LabelGadget mIncomeLabel;
    private LabelGadget mExpenseLabel;
    private LabelGadget mCommentLabel;
    
    private String mText;
    
    private boolean mbHelped;
    
    public BalanceSheet(int iX, int iY, int iWidth, int iHeight, int iLayer, Image imgBG, Player player, GuiFont gfNormal, ClientGadget clientGadget)
    {
        super(iX, iY, iWidth, iHeight, iLayer);
        
        mPlayer = player;
        mClientGadget = clientGadget;
        
        AddGadget(new Wallpaper(imgBG, 0, 0, iWidth, iHeight, 0));
        
        CreateGadgets(gfNormal);
    }
    
    private void CreateGadgets(GuiFont gf)
    {
        final int GAP = 10;

        // Sheets larger than 640 by 480 are laid out in a centered box of that size; for an
        // 800-wide sheet, x becomes (800-640)/2 = 80 and w becomes 640.
        final int MAX_WIDTH = 640;
        final int MAX_HEIGHT = 480;

        int colWidth;
        int colHeight;
        int guideY;
        int guideX;

        int x = 0;
        int y = 0;
        int w = GetRect().width;
        int h = GetRect().height;


        if (w > MAX_WIDTH)
        {
            x = (w - MAX_WIDTH) >> 1;
            w = MAX_WIDTH;
        }
        if (h > MAX_HEIGHT)
        {
            y = (h - MAX_HEIGHT) >> 1;
            h = MAX_HEIGHT;
        }

        //  one gap on the left, one on the right
        //  and one between the columns
        //
        colWidth = ((w - (GAP*3)) >> 1);

        //  leave room for the gaps and three lines of text
        colHeight = (h-(GAP*5)) - (3*gf.GetHeight());

        // add column title labels
        //
        String sTitle = " Treasury ";
        // Titles are centered by halving the space left beside their measured width; with w at
        // 640, each column is (640-30)/2 = 305 wide.
        AddGadget(new LabelGadget(sTitle, gf, x+((w-gf.GetWidth(sTitle))>>1), y+GAP, 1, YELLOW));

        sTitle = "Income";
        guideX = x+GAP+((colWidth-gf.GetWidth(sTitle))>>1);
        // Both column titles sit on one row, one gap below the main title.
        guideY = y + GAP + GAP + gf.GetHeight();
        AddGadget(new LabelGadget(sTitle, gf, guideX, guideY, 1));

        sTitle = "Expenses";
        // The second title is centered over the column that starts after two gaps and the first
        // column.
        guideX = x+GAP+GAP+colWidth+((colWidth-gf.GetWidth(sTitle))>>1);
        AddGadget(new LabelGadget(sTitle, gf, guideX, guideY, 1));

        // add column boxes.
        //
        x += GAP;
        // The boxes start below both title rows and three gaps.
        y += GAP+GAP+GAP + gf.GetHeight() + gf.GetHeight();

        AddGadget(new RectGadget(x, y, colWidth, colHeight, 1, YELLOW));
        AddGadget(mIncomeLabel = new LabelGadget("Income goes here", gf, x+GAP, y+GAP, 2));

        // x moves past the first box and a gap; the comment label later subtracts colWidth again,
        // which lands it on the income text's left edge, one gap inside the first box.
        x += colWidth+GAP;
        AddGadget(new RectGadget(x, y, colWidth, colHeight, 1, YELLOW));
        AddGadget(mExpenseLabel = new LabelGadget("Expenses go here", gf, x+GAP, y+GAP, 2));

        // add balance comment label.
        //
        AddGadget(mCommentLabel = new LabelGadget("Comment goes here", gf, x-colWidth, y+colHeight+GAP, 1));
    }

    private void UpdateText()
    {
        // UpdateKoku runs first so that the text fields and totals read next are current for this
        // player.
        mPlayer.UpdateKoku();
        mIncomeLabel.SetText(mPlayer.mIncomeText);
        mExpenseLabel.SetText(mPlayer.mExpenseText);
        
        // The sign picks the message, and a shortfall is shown as a positive amount: income 100
        // and expenses 130 give a shortage of 30.
        int iBalance = mPlayer.miIncome-mPlayer.miExpenses;
        if (iBalance < 0)
        {
            mCommentLabel.SetText("You have a shortage of " + -iBalance + " koku.  Troop morale is declining.");
        }
        else if (iBalance > 0)
        {
            mCommentLabel.SetText("You have a surplus of " + iBalance + " koku.  Troop morale is improving.");
        }
        else
        {
            mCommentLabel.SetText("Your income equals your expenses.  Troop morale is stable.");
        }
    }

    public void Show()
    {
        mClientGadget.ResetInfo();
        UpdateText();
    }
    
    public void SetPlayer(Player p)
    {
        // The labels keep the previous player's text until Show runs again.
        mPlayer = p;
        mbDirty = true;
    }

    private static final String HELP_TITLE = "The Treasury";
    private static final String HELP_TEXT = "In the treasury you can view your finances, which will become increasingly important as you conquer more territories and build a stronger fighting force. Your income is represented in Koku, the amount of rice required to feed a man for a year. Each castle yields an income and each of your troops requires a salary. You can only hire troops if you can afford to pay them.";

    public void Help()
    {
        GetGuiCanvas().PushDialogBox(new HelpDialogBox(0,0,0,HELP_TITLE,HELP_TEXT,mClientGadget),true);
    }

    /**
     * Static, so it is set before any constructor runs CreateGadgets, even though it is declared
     * further down.
     */
    private static final Color YELLOW = new Color(248,240,166);

    public void Paint(Graphics g, Rectangle clip, DirtyRectList drlChanged)
    {
        super.Paint(g, clip, drlChanged);

        // mbHelped limits the automatic help to the first paint of each sheet.
        if (!mbHelped)
        {
            Help();
            mbHelped = true;
        }
    }
}
