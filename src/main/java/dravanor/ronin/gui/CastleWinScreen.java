/*
 * Builds a dialog for a won or lost castle: the castle image beside its win or lose text, and, on
 * a win, the award character's card with its name and access code. The buttons are placed below
 * that content; the size is then padded and a background and border are added. Button presses
 * either close the dialog or open a mail link about the castle.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.Template;
import dravanor.util.AppletResourceManager;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class CastleWinScreen extends Collage
    implements GuiEventListener
{
    private Castle mCastle;
    
    private Wallpaper mWallpaper;
    
    private ImageGadget mCastleImageGadget;
    private ImageGadget mCharacterImageGadget;
    private LabelGadget mCastleLabelGadget;
    private LabelGadget mCharacterLabelGadget;
    private RollOverGadget mDismissButton;
    
    private RollOverGadget mCritiqueButton;

    private static final int GAP = 20;
    private static final int WIDTH = 500;
    
    public CastleWinScreen(Castle c, ClientGadget clientGadget, boolean bWon)
    {
        super(0,0,0);
        
        mCastle = c;
        
        try
        {
            String sText;
            if (bWon) sText = c.mWinText;
            else sText = c.mLoseText;
            
            Image imgCastle = ResourceManager.GetRM().GetImage(c.mImageName, true);

            mCastleImageGadget = new ImageGadget(imgCastle, GAP, GAP, 0);

            // The text starts two gaps plus the image width from the left, with WIDTH-iX-GAP
            // passed as its width, and begins one font height below the top gap; a 160-pixel image
            // gives x 200 and width 280.
            int iX = GAP+GAP+imgCastle.getWidth(null);
            mCastleLabelGadget = new LabelGadget(sText, clientGadget.GetFont(), iX, GAP+clientGadget.GetFont().GetHeight(), WIDTH-iX-GAP, 0);
            
            AddGadget(mCastleImageGadget);
            AddGadget(mCastleLabelGadget);
            
            if (bWon)
            {
                Template ct = c.mAwardCharacter;

                if (ct != null)
                {
                    Image imgCharacter = ResourceManager.GetRM().GetImage(ct.mCardImageName, true);

                    // The card row starts two gaps below whichever is taller, the castle image or
                    // the castle text.
                    int iY = GAP+GAP+Math.max(mCastleImageGadget.GetRect().height, mCastleLabelGadget.GetRect().height);

                    sText = "You have been awarded an electronic card for " + ct.mName + ".  The access code for the card is " + ct.mCode + ".  Please write down the code if you want to activate the card in a future game of Ronin.";

                    // The card is right-aligned inside WIDTH: a 100-pixel card sits at x 380, and
                    // its text, starting at x 20, gets 340 pixels.
                    iX = WIDTH - (imgCharacter.getWidth(null)+GAP);

                    mCharacterImageGadget = new ImageGadget(imgCharacter, iX, iY, 0);

                    mCharacterLabelGadget = new LabelGadget(sText, clientGadget.GetFont(), GAP, iY+clientGadget.GetFont().GetHeight(), iX-GAP-GAP, 0);

                    AddGadget(mCharacterImageGadget);
                    AddGadget(mCharacterLabelGadget);
                }
            }
            
            int iButtonX = GAP;
            // The buttons take the collage's current height, read after the content gadgets were
            // added, as their top edge.
            int iButtonY = GetRect().height;
            
            // The critique button is created only when resources come through an
            // AppletResourceManager; Dismiss then moves right by its width.
            if (ResourceManager.GetRM() instanceof AppletResourceManager)
            {
                mCritiqueButton = RoninButton.Create(iButtonX, iButtonY, 0, "Critique");
                mCritiqueButton.AddListener(this, GuiEvent.BUTTON_PRESS);
                AddGadget(mCritiqueButton);
                iButtonX += mCritiqueButton.GetRect().width;
            }
            
            mDismissButton = RoninButton.Create(iButtonX, iButtonY, 0, "Dismiss");
            mDismissButton.AddListener(this, GuiEvent.BUTTON_PRESS);
            AddGadget(mDismissButton);
        }
        catch (MalformedURLException mue)
        {
            // After a failure, the constructor still pads, backs and borders whatever gadgets were
            // added.
            ExceptionManager.HandleException(mue);
        }
        
        // Adds a GAP margin on the right and bottom.
        SetSize(GetRect().width+GAP, GetRect().height+GAP);

        final int LEFT = clientGadget.GetMarbleBorderScheme().GetLeftInset();
        final int RIGHT = clientGadget.GetMarbleBorderScheme().GetRightInset();
        final int TOP = clientGadget.GetMarbleBorderScheme().GetTopInset();
        final int BOTTOM = clientGadget.GetMarbleBorderScheme().GetBottomInset();
        // The background fills the area inside the border insets on layer -1, beneath the content
        // gadgets on layer 0.
        AddGadget(new Wallpaper2(LEFT, TOP, GetRect().width-LEFT-RIGHT, GetRect().height-TOP-BOTTOM, -1, clientGadget.GetUmberScheme()));

        AddBorder(clientGadget.GetMarbleBorderScheme(), 0);
        
        AddListenerTypes(GuiEvent.MOUSE_DOWN);
    }
    
    public void HearEvent(Gadget g, GuiEvent ge)
    {
        if ((g == mDismissButton)&&(ge.IsButtonPress()))
        {
            // Dismiss removes this dialog from the canvas.
            GetGuiCanvas().PopDialogBox(this);
        }
        else if ((g == mCritiqueButton)&&(ge.IsButtonPress()))
        {
            try
            {
                // The mail subject includes the castle's name.
                ResourceManager.GetRM().ShowURL(new URL("mailto:feedback@studio.example?subject=critique of " + mCastle.mName));
            }
            catch (MalformedURLException mue)
            {
                ExceptionManager.HandleException(mue);
            }
        }
    }
}
