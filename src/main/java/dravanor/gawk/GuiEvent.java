/*
 * Holds one GUI event whose type is a single bit flag, plus position, key, modifiers, click count,
 * text and the originating GuiCanvas. ConvertEvent fills an existing instance from an AWT Event,
 * so one object can be reused for many events. Copy and the copy constructor duplicate every
 * field. The MASK constants group type bits so a gadget or listener mask can be tested against
 * miType with a bitwise AND.
 */
package dravanor.gawk;

import java.awt.Event;

public class GuiEvent
{
    /**
     * Equals KEY_PRESS | KEY_RELEASE | ACTION_KEY_PRESS | ACTION_KEY_RELEASE (0x1 + 0x2 + 0x1000 +
     * 0x2000).
     */
    public final static int MASK_KEY         = 0x00003003;
    /**
     * Covers only MOUSE_DOWN and MOUSE_UP; enter, exit and move fall under MASK_MOUSE_MOVE.
     */
    public final static int MASK_MOUSE       = 0x0000000C;
    /**
     * Equals MOUSE_ENTER | MOUSE_EXIT | MOUSE_MOVE (0x10 + 0x20 + 0x40).
     */
    public final static int MASK_MOUSE_MOVE  = 0x00000070;
    /**
     * Equals TEXT_READY | TEXT_CHANGED | TEXT_CANCELLED; BUTTON_PRESS and BUTTON_RELEASE belong to
     * no mask except MASK_ALL.
     */
    public final static int MASK_TEXT        = 0x00000E00;
    public final static int MASK_ALL         = 0xFFFFFFFF;

    /**
     * Each type is a distinct bit, so a type can be matched against any mask with a single AND.
     */
    public final static int KEY_PRESS            = 0x00000001;
    public final static int KEY_RELEASE          = 0x00000002;
    public final static int MOUSE_DOWN           = 0x00000004;
    public final static int MOUSE_UP             = 0x00000008;
    public final static int MOUSE_ENTER          = 0x00000010;
    public final static int MOUSE_EXIT           = 0x00000020;
    public final static int MOUSE_MOVE           = 0x00000040;
    public final static int BUTTON_PRESS         = 0x00000080;
    public final static int BUTTON_RELEASE       = 0x00000100;
    public final static int TEXT_READY           = 0x00000200;
    public final static int TEXT_CHANGED         = 0x00000400;
    public final static int TEXT_CANCELLED       = 0x00000800;
    public final static int ACTION_KEY_PRESS     = 0x00001000;
    public final static int ACTION_KEY_RELEASE   = 0x00002000;

    /**
     * A value of 0 matches no mask and makes every Is* test false.
     */
    public int miType;
    public int miX, miY;
    public int miKey;
    public String mText;
    public int miModifiers;
    public int miClickCount;
    public GuiCanvas mGuiCanvas;

    public GuiEvent()
    {
    }

    public GuiEvent(int type, int x, int y, int key, GuiCanvas guicanvas)
    {
        miType = type;
        miX = x;
        miY = y;
        miKey = key;
        mGuiCanvas = guicanvas;
    }

    public GuiEvent(GuiEvent ev)
    {
        Copy(ev);
    }

    /**
     * Each Is* test checks one bit, so it is true whenever that bit is set, even if other bits are
     * set too.
     */
    public boolean IsKeyPress()
    {
        return ((miType & KEY_PRESS) == 0 ? false : true);
    }

    public boolean IsKeyRelease()
    {
        return ((miType & KEY_RELEASE) == 0 ? false : true);
    }

    public boolean IsMouseDown()
    {
        return ((miType & MOUSE_DOWN) == 0 ? false : true);
    }

    public boolean IsMouseUp()
    {
        return ((miType & MOUSE_UP) == 0 ? false : true);
    }

    public boolean IsMouseEnter()
    {
        return ((miType & MOUSE_ENTER) == 0 ? false : true);
    }

    public boolean IsMouseExit()
    {
        return ((miType & MOUSE_EXIT) == 0 ? false : true);
    }

    public boolean IsMouseMove()
    {
        return ((miType & MOUSE_MOVE) == 0 ? false : true);
    }

    public boolean IsButtonPress()
    {
        return ((miType & BUTTON_PRESS) == 0 ? false : true);
    }

    public boolean IsButtonRelease()
    {
        return ((miType & BUTTON_RELEASE) == 0 ? false : true);
    }

    public boolean IsTextReady()
    {
        return ((miType & TEXT_READY) == 0 ? false : true);
    }

    public boolean IsTextChanged()
    {
        return ((miType & TEXT_CHANGED) == 0 ? false : true);
    }

    public boolean IsTextCancelled()
    {
        return ((miType & TEXT_CANCELLED) == 0 ? false : true);
    }

    public boolean IsActionKeyPress()
    {
        return ((miType & ACTION_KEY_PRESS) == 0 ? false : true);
    }

    public boolean IsActionKeyRelease()
    {
        return ((miType & ACTION_KEY_RELEASE) == 0 ? false : true);
    }

    /**
     * Copies references, so mText and mGuiCanvas are shared with the source event.
     */
    public void Copy(GuiEvent ev)
    {
        miType = ev.miType;
        miX = ev.miX;
        miY = ev.miY;
        miKey = ev.miKey;
        mText = ev.mText;
        miModifiers = ev.miModifiers;
        miClickCount = ev.miClickCount;
        mGuiCanvas = ev.mGuiCanvas;
    }

    /**
     * Writes into gev in place and leaves mText untouched, so a reused event keeps its old text.
     */
    public static boolean ConvertEvent(Event ev, GuiCanvas gc, GuiEvent gev)
    {
        int type = 0;

        switch(ev.id)
        {
        case Event.KEY_PRESS:
            type = KEY_PRESS;
            break;
        case Event.KEY_RELEASE:
            type = KEY_RELEASE;
            break;
        case Event.KEY_ACTION:
            type = ACTION_KEY_PRESS;
            break;
        case Event.KEY_ACTION_RELEASE:
            type = ACTION_KEY_RELEASE;
            break;
        case Event.MOUSE_DOWN:
            type = MOUSE_DOWN;
            break;
        case Event.MOUSE_UP:
            type = MOUSE_UP;
            break;
        // Drags and moves both become MOUSE_MOVE; a drag can only be told apart through the copied
        // modifiers.
        case Event.MOUSE_DRAG:
        case Event.MOUSE_MOVE:
            type = MOUSE_MOVE;
            break;
        case Event.MOUSE_ENTER:
            type = MOUSE_ENTER;
            break;
        case Event.MOUSE_EXIT:
            type = MOUSE_EXIT;
            break;

        // Unmapped ids, such as focus events, return false before gev is written, so it keeps its
        // previous contents.
        default:
            return false;
        }

        gev.miType = type;
        gev.miX = ev.x;
        gev.miY = ev.y;
        gev.miKey = ev.key;
        gev.mGuiCanvas = gc;
        gev.miModifiers = ev.modifiers;
        gev.miClickCount = ev.clickCount;

        return true;
    }

}
