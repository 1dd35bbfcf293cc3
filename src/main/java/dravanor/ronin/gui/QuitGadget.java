/*
 * Dialog with Quit, Reset and Dismiss buttons in one row, inside the client's marble border and
 * umber wallpaper. Any button release closes the dialog. Quit and Reset then queue a shut-down
 * event for the client, with false and true respectively; Dismiss does nothing more.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.RollOverGadget;
import dravanor.ronin.Client;
import dravanor.ronin.ShutDownEvent;
import dravanor.util.RealtimeQueue;

public class QuitGadget extends Collage implements GuiEventListener
{
  private RollOverGadget mQuitButton;
  private RollOverGadget mResetButton;
  private RollOverGadget mDismissButton;
  private Client mClient;
  private final static int GAP = 10;

  public QuitGadget(Client Client)
  {
    super(0, 0, 0);
    mClient = Client;
    mQuitButton = RoninButton.Create(0, 0, 1, "Quit");
    mResetButton = RoninButton.Create(0, 0, 1, "Reset");
    mDismissButton = RoninButton.Create(0, 0, 1, "Dismiss");

    BorderScheme scheme = Client.GetClientGadget().GetMarbleBorderScheme();

    int iY = scheme.GetTopInset() + GAP;
    int iX = scheme.GetLeftInset() + GAP;
    mQuitButton.SetPosition(iX, iY);
    // Buttons sit left to right with GAP between them: with a left inset of 8 and Quit and Reset
    // widths of 60 and 70, they start at x 18, 88 and 168.
    mResetButton.SetPosition(iX + mQuitButton.GetRect().width + GAP, iY);
    mDismissButton.SetPosition(
      iX + mQuitButton.GetRect().width + mResetButton.GetRect().width + GAP + GAP,
      iY);

    AddGadget(mQuitButton);
    AddGadget(mResetButton);
    AddGadget(mDismissButton);

    // Adds GAP plus the right and bottom insets to the current size, mirroring the left and top
    // margins used to place the buttons.
    SetSize(GetRect().width + GAP + scheme.GetRightInset(),
      GetRect().height + GAP + scheme.GetBottomInset());
    AddBorderAndWallpaper(scheme, Client.GetClientGadget().GetUmberScheme(), 0);

    // Registered for button releases, the only events HearEvent acts on.
    mQuitButton.AddListener(this, GuiEvent.BUTTON_RELEASE);
    mResetButton.AddListener(this, GuiEvent.BUTTON_RELEASE);
    mDismissButton.AddListener(this, GuiEvent.BUTTON_RELEASE);
  }

  public void HearEvent(Gadget receiver, GuiEvent event)
  {
    if (event.IsButtonRelease())
    {
      // The dialog is popped before any event is queued, so it closes for all three buttons.
      GetGuiCanvas().PopDialogBox(this);
      if (receiver == mQuitButton)
      {
        RealtimeQueue.GetQ().Push(new ShutDownEvent(mClient, false));
      }
      else if (receiver == mResetButton)
      {
        RealtimeQueue.GetQ().Push(new ShutDownEvent(mClient, true));
      }
    }
  }
}
