package dravanor.gawk;

import dravanor.util.Ztring;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

/**
 * <p>A very very simple text box that can be used for retrieving user input.</p>
 *
 */
public class TextBox extends GenericGadget implements FocusGrabber {
    private Ztring mText;
    private GuiFont mFont;
    private Color mBackgroundColor;
    private boolean mbDirty;
    /**
     * The first miPrefixLength characters of mText are the prefix. Backspace never removes them,
     * and Enter reports only the text after them.
     */
    private int miPrefixLength;
    private GuiEvent mTextEvent;
    private boolean mbGrabFocus;

    private static final int DEFAULT_BUFFER_SIZE = 64;

    /**
     * <p>Creates a new TextBox with the supplied prefix text, size, font,
     * background color, and focus behaviour.</p>
     *
     * @param     iLeft          the left x-coordinate of the text box
     * @param     iTop           the top y-coordinate of the text box
     * @param     iWidth         the target width of this gadget
     * @param     iPriority      the priority of this gadget
     * @param     sPrefixText    the text to put before the user-entered text
     * @param     Font           the GuiFont instance to use
     * @param     Background     the color to use for this text box'es background;
     *                           if null, the background is transparent
     * @param     bFocusRequired whether or not the text box grabs the keyboard
     *                           focus when it is added to a GuiCanvas
     */
    public TextBox(int iLeft, int iTop, int iWidth, int iPriority,
                   String sPrefixText, GuiFont Font, Color Background,
                   boolean bFocusRequired) {
        // The height comes from the font, so the box holds a single line of text.
        super(iLeft, iTop, iWidth, Font.GetHeight(), iPriority);
        mFont = Font;
        mBackgroundColor = Background;
        miPrefixLength = sPrefixText.length();
        mTextEvent = new GuiEvent();
        mText = new Ztring(sPrefixText);
        mbGrabFocus = bFocusRequired;
        // Registers for mouse down, the only type HandleEvent acts on.
        AddListenerTypes(GuiEvent.MOUSE_DOWN);
    }

    /**
     * <p>Retrieves the text contained in this text box.  The supplied instance
     * SHOULD NOT be modified by the caller.</p>
     *
     * @return the text contained in this text box
     */
    public Ztring GetText() {
        return mText;
    }

    /**
     * <p>If the text has changed, repaints the text box.</p>
     *
     * @param g         a Graphics context for this text gadget
     * @param Clip      the currently viewable area of the graphics context
     * @param DirtyRect the place to which to add parts of the graphics context
     *                  that need to be repainted
     */
    public void Update(Graphics g, Rectangle Clip, DirtyRectList DirtyRect) {
        // Repaints only after a key press or SetText has marked the box dirty, then clears the
        // flag.
        if (mbDirty) {
            Paint(g, Clip, DirtyRect);
            mbDirty = false;
        }
    }

    /**
     * <p>Paints the current text at the current location, erasing the
     * background first.</p>
     *
     * @param g         a Graphics context for this text gadget
     * @param Clip      the currently viewable area of the graphics context
     * @param DirtyRect the place to which to add parts of the graphics context
     *                  that need to be repainted
     */
    public void Paint(Graphics g, Rectangle Clip, DirtyRectList DirtyRect) {
        // A null background draws no fill, so whatever lies beneath shows through the text.
        if (mBackgroundColor != null) {
            g.setColor(mBackgroundColor);
            g.fillRect(-Clip.x, -Clip.y, mDisplayRect.width, mDisplayRect.height);
        }
        // Draws the prefix and the typed text together. Coordinates are shifted by the clip
        // origin, as in the fill above.
        mFont.DrawChars(mText.GetBuffer(), 0, mText.length(), g, -Clip.x, -Clip.y);
        AddToDirtyRectList(DirtyRect, Clip);
    }

    /**
     * <p>Requests focus if clicked.</p>
     *
     * @param Event the gui event that has been fired
     */
    public void HandleEvent(GuiEvent Event) {
        switch (Event.miType) {
            case GuiEvent.MOUSE_DOWN:
                Event.mGuiCanvas.RequestFocus(this, GuiEvent.KEY_PRESS);
                break;
        }
    }

    /**
     * <p>Gets all key pressed events for processing; other events are
     * passed on.</p>
     *
     * @param Event the event that has been fired
     * @return true if the event was a key press and has been consumed
     */
    public boolean InterceptEvent(GuiEvent Event) {
        // Every key press is consumed, including Escape and Enter, which change no text.
        if (Event.miType == GuiEvent.KEY_PRESS) {
            if (Event.miKey == KeyEvent.VK_ESCAPE) {
                ReportTextEvent(GuiEvent.TEXT_CANCELLED);
            } else if (Event.miKey == KeyEvent.VK_BACK_SPACE ||
                       Event.miKey == KeyEvent.VK_DELETE) {
                // Keeps the prefix. A backspace at the prefix boundary still reports a change
                // event.
                if (mText.length() > miPrefixLength) {
                    mText.SetLength(mText.length() - 1);
                }
                ReportTextEvent(GuiEvent.TEXT_CHANGED);
            } else if (Event.miKey == KeyEvent.VK_ENTER) {
                ReportTextEvent(GuiEvent.TEXT_READY);
            } else {
                // Any other key is appended as its key code cast to char.
                mText.Append((char) Event.miKey);
                ReportTextEvent(GuiEvent.TEXT_CHANGED);
            }
            // Set for every key press, so the box repaints even when the text is unchanged.
            mbDirty = true;
            return true;
        } else {
            return false;
        }
    }

    public boolean NeedsUpdate() {
        return mbDirty;
    }

    /**
     * Fires only if a listener registered for iType. The same event object is reused for every
     * report, so listeners should not keep it.
     */
    private synchronized void ReportTextEvent(int iType) {
        if ((GetEventTypeMask() & iType) != 0) {
            mTextEvent.miType = iType;
            if (iType == GuiEvent.TEXT_READY) {
                // Only Enter carries text, and that text excludes the prefix; other reports carry
                // null.
                mTextEvent.mText = mText.Suffix(miPrefixLength);
            } else {
                mTextEvent.mText = null;
            }
            HandleListeners(mTextEvent);
        }
    }

    /**
     * <p>Sets the text of this TextBox to the supplied text.</p>
     *
     * @param  sText the text to set
     */
    public void SetText(String sText) {
        // Keeps the prefix and replaces only the user text. Fires no text event, so listeners hear
        // nothing.
        mText.SetLength(miPrefixLength);
        mText.Append(sText);
        mbDirty = true;
    }

    /**
     * <p>Hides this TextBox.  Makes sure that if this TextBox holds the focus,
     * it is removed from focus status.</p>
     */
    public void Hide() {
        // Only gives up focus, and only while attached to a canvas.
        if (GetGuiCanvas() != null) {
            GetGuiCanvas().RelinquishFocus(this);
        }
    }

    /**
     * <p>Sets the GuiCanvas this text box works with; also grabs the focus
     * if this text box was created to do so.</p>
     *
     * @param GC the GuiCanvas to which this gadget will be added.  If null,
     *           this gadget is being removed from a GuiCanvas
     */
    public void SetGuiCanvas(GuiCanvas GC) {
        super.SetGuiCanvas(GC);
        // A null canvas means removal, so focus is requested only on being added.
        if (GC != null && mbGrabFocus) {
            GC.RequestFocus(this, GuiEvent.KEY_PRESS);
        }
    }
}
