/*
 * Chat panel holding an input box, two lines of message history and a background wallpaper. A
 * finished entry in the box goes to the client as chat, and the box is cleared. SetMessage pushes
 * the older message down one line, puts the new one on top and sets a flash flag. The next Paint
 * or Update then draws once with the flash wallpaper swapped in, restores the normal wallpaper and
 * clears the flag.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.TextBox;
import dravanor.gawk.Wallpaper2;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Chat gadget
 */
public class ChatGadget
  extends Collage
  implements GuiEventListener
{
  private Client mClient;
  private TextBox mTextBox;
  private Wallpaper2 mWallpaper;
  private LabelGadget mHistory1;
  private LabelGadget mHistory2;

  /**
   * Alternate background; it is only in the collage while Flash paints.
   */
  private Gadget mFlashGadget;
  private boolean mbFlash;

  private static final Color BG_COLOR = new Color( 180, 130, 0 );
  private static final Color FLASH_COLOR = Color.red;

  private static final int SPACE = 5;

  public ChatGadget( int iX, int iY, int iWidth, int iHeight, 
                     Client client, GuiFont font, 
                     WallpaperScheme pScheme,
                     WallpaperScheme pFlashScheme )
  {
    super( iX, iY, iHeight );
    mClient = client;

    mTextBox = new TextBox( SPACE, SPACE, iWidth - ( 2 * SPACE ), 0,
                            "Chat: ", font, null, true );
    mHistory1 = new LabelGadget( "", font, SPACE, SPACE, 0 );
    mHistory2 = new LabelGadget( "", font, SPACE, SPACE, 0 );

    AddGadget( mTextBox );
    AddGadget( mHistory1, 1);
    AddGadget( mHistory2, 1);

    // Depth -1 keeps it behind the text box and the history labels.
    mWallpaper = new Wallpaper2( 0, 0, GetRect().width + SPACE,
                                 GetRect().height + SPACE, -1, pScheme );
    AddGadget( mWallpaper );

    // Listen for text entry and text changes
    mTextBox.AddListener( this, GuiEvent.TEXT_READY | GuiEvent.TEXT_CHANGED );

    mFlashGadget = new Wallpaper2( 0, 0, GetRect().width, GetRect().height,
                                   -1, pFlashScheme );
  }

  public void HearEvent( Gadget pGadget, GuiEvent pEvent )
  {
    // Sends the finished line through the client, then empties the box for the next entry.
    if( pEvent.miType == GuiEvent.TEXT_READY )
    {
      // Send chat message
      mClient.SendChat( pEvent.mText );
      mTextBox.SetText( "" );
    }
    else if( pEvent.miType == GuiEvent.TEXT_CHANGED )
    {
      // A text change triggers a redraw.
      mbDirty = true;
    }
  }

  /**
   * Set a new central message.
   */
  public void SetMessage( String pMessage )
  {
    // Keeps only two messages: the current top line moves to the second line, the new one takes
    // the top, and the older second line is dropped.
    mHistory2.SetText( mHistory1.GetText() );
    mHistory1.SetText( pMessage );
    mbDirty = true;
    mbFlash = true;
  }

  public void Paint(Graphics g, Rectangle rect, DirtyRectList dirtyList)
  {
    if( !Flash( g, rect, dirtyList ) )
    {
      super.Paint(g, rect, dirtyList);
    }
  }

  public void Update(Graphics g, Rectangle rect, DirtyRectList dirtyList)
  {
    if( !Flash( g, rect, dirtyList ) )
    {
      super.Update(g, rect, dirtyList);
    }
  }

  /**
   * Returns true if it painted, so the caller skips its own painting for that pass; each
   * SetMessage gives exactly one flashed pass.
   */
  private boolean Flash( Graphics g, Rectangle rect, DirtyRectList dirtyList )
  {
    if( mbFlash )
    {
      RemoveGadget( mWallpaper );
      AddGadget( mFlashGadget );
      // A full Paint even when called from Update, so the flash colour covers the whole panel.
      super.Paint(g, rect, dirtyList);
      RemoveGadget( mFlashGadget );
      AddGadget( mWallpaper );
      // Later passes paint normally with the usual wallpaper until the next SetMessage.
      mbFlash = false;

      return true;
    }
    else
    {
      return false;
    }
  }
}
