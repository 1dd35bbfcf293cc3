package dravanor.gawk;

import dravanor.util.Ztring;

import java.awt.Color;

/**
 * <p>A text input gadget is a TextBox along with a cursor.  The cursor
 * position is updated after each text event.</p>
 *
 */
public class TextInputGadget extends SpriteBag implements GuiEventListener {
    /**
     * The cursor and text box are children placed at local 0,0 inside this bag.
     */
    private Gadget mCursor;
    private TextBox mTextBox;
    private GuiFont mFont;

    /**
     * <p>Creates a new TextInputGadget with no leading text or background.</p>
     *
     * @param     iLeft          the left x-coordinate of the text box
     * @param     iTop           the top y-coordinate of the text box
     * @param     iWidth         the width of this gadget
     * @param     iPriority      the priority of this gadget
     * @param     Font           the GuiFont instance for this text gadget
     * @param     bFocusRequired true if this gadget should grab the keyboard
     *                           focus when added to a GuiCanvas; false otherwise
     */
    public TextInputGadget(int iLeft, int iTop, int iWidth, int iPriority, 
                           GuiFont Font, boolean bFocusRequired) {
        // The cast selects the Gadget overload over the Color one; the result is no background
        // gadget.
        this(iLeft, iTop, iWidth, iPriority, Font, (Gadget)null, bFocusRequired);
    }

    /**
     * <p>Creates a new TextInputGadget with no leading text and a supplied
     * Background.</p>
     *
     * @param     iLeft          the left x-coordinate of the text box
     * @param     iTop           the top y-coordinate of the text box
     * @param     iWidth         the width of this gadget
     * @param     iPriority      the priority of this gadget
     * @param     Font           the GuiFont instance for this text gadget
     * @param     Background     the Color to use as this gadget's background
     * @param     bFocusRequired true if this gadget should grab the keyboard
     *                           focus when added to a GuiCanvas; false otherwise
     */
    public TextInputGadget(int iLeft, int iTop, int iWidth, int iPriority, GuiFont Font,
                           Color Background, boolean bFocusRequired) {
        // The Color becomes a RectGadget covering the whole gadget, width by font height.
        this(iLeft, iTop, iWidth, iPriority, Font, 
             new RectGadget(0, 0, iWidth, Font.GetHeight(), 0, Background), 
             bFocusRequired); 
    }

    /**
     * <p>Creates a new TextInputGadget with no leading text and a supplied
     * Background.</p>
     *
     * @param     iLeft          the left x-coordinate of the text box
     * @param     iTop           the top y-coordinate of the text box
     * @param     iWidth         the width of this gadget
     * @param     iPriority      the priority of this gadget
     * @param     Font           the GuiFont instance for this text gadget
     * @param     Background     a Gadget to use as this gadget's background
     * @param     bFocusRequired true if this gadget should grab the keyboard
     *                           focus when added to a GuiCanvas; false otherwise
     */
    public TextInputGadget(int iLeft, int iTop, int iWidth, int iPriority, 
                           GuiFont Font, Gadget Background, boolean bFocusRequired) {
        super(Background, iLeft, iTop, iWidth, Font.GetHeight(), iPriority);
        mFont = Font;
        mCursor = mFont.GetCursor();
        // Empty prefix and null background, so the bag's own background shows behind the text.
        mTextBox = new TextBox(0, 0, iWidth, 0, "", mFont, null, bFocusRequired);
        AddGadget(mCursor);
        AddGadget(mTextBox);
        // MASK_TEXT = 512 + 1024 + 2048: Enter, text change and Escape, the three types TextBox
        // reports.
        mTextBox.AddListener(this, GuiEvent.MASK_TEXT);
    }

    /**
     * @see dravanor.gawk.GuiEventListener
     */
    public void HearEvent(Gadget OriginatingGadget, GuiEvent Event) {
        // Moves the cursor before forwarding, so listeners of this gadget see it already placed.
        if (OriginatingGadget == mTextBox) {
            UpdateCursor();
            HandleListeners(Event);
        }
    }

    /**
     * <p>Hides this TextInputGadget.</p>
     */
    public void Hide() {
        mTextBox.Hide();
    }

    /**
     * <p>Sets the text of the text box.</p>
     *
     * @param  sText the text to set
     */
    public void SetText(String sText) {
        mTextBox.SetText(sText);
        // TextBox.SetText reports no event, so the cursor must be moved here directly.
        UpdateCursor();
    }

    private void UpdateCursor() {
        Ztring sText = mTextBox.GetText();
        // The cursor sits at the pixel width of the whole text, at the end of the line.
        int iCursorX = mFont.GetWidth(sText.GetBuffer(), 0, sText.length());
        mCursor.SetPosition(iCursorX, 0);
    }

}
