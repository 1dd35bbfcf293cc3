/*
 * Prompts for an activation code with a label and a text box, then passes the result to the troops
 * gadget: the entered text on submit, or an empty string on cancel, so HandleCode sees both
 * outcomes.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.TextInputGadget;

import java.awt.Color;

public class CodeDialogBox
extends Collage
implements GuiEventListener
{    
    private TroopsGadget                mTroopsGadget;
    
    private TextInputGadget             mTextBox;
    
    private static final int            GAP = 5;
    private static final Color          BG_COLOR = new Color(252,233,149);
    
    public CodeDialogBox(
        int iX, int iY, int iZ,
        GuiFont guiFont,
        TroopsGadget troopsGadget)
    {
        super(iX, iY, iZ);
        
        // Save the troops gadget.
        mTroopsGadget = troopsGadget;        
        
        LabelGadget label = null;
        
        AddGadget(label = new LabelGadget(
            "Enter an\nactivation code:", 
            guiFont,
            GAP,
            GAP,
            0,  
            BG_COLOR));
 
        // Placed two font heights below the top gap, under the two-line label, and made as wide as
        // the label.
        AddGadget(mTextBox = new TextInputGadget(
            GAP,
            GAP + (guiFont.GetHeight() << 1),
            label.GetRect().width,
            0,
            guiFont,  
            BG_COLOR,
            true));
            
        // Listen for text entry and cancel events.
        mTextBox.AddListener(this, 2560);
        }
    
    /**
     * Only events from the text box are handled. Type 512 carries the entered text and 2048 is a
     * cancel; these are the two types in the 2560 mask registered in the constructor (512 + 2048).
     */
    public void HearEvent(Gadget senderGadget, GuiEvent guiEvent)
    {
        if(senderGadget == mTextBox)
        {                
            // Text entered.
            if(guiEvent.miType == 512)
            {
                mTroopsGadget.HandleCode(guiEvent.mText);
                }
            // Cancelled.
            else if(guiEvent.miType == 2048)
            {
                mTroopsGadget.HandleCode("");
                }
            }
        }
    
    /**
     * Clears any earlier entry so each prompt starts empty.
     */
    public void Show()
    {
        mTextBox.SetText("");
        }
    
    public void Hide()
    {
        mTextBox.Hide();
        }                                            
    }
