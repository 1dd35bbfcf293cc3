/*
 * Builds a vertical navigation bar: a wallpaper background plus four roll-over image buttons
 * stacked in one column, and listens for their presses. The koku, crew and map buttons act as a
 * radio group: pressing one marks it active, clears the other two and asks the client gadget to
 * show the balance sheet, troops or map. The quit button instead opens a QuitGadget as a dialog.
 * The crew button starts active.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.Wallpaper2;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Client;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class NavBar
  extends Collage
  implements GuiEventListener
{
  private Client mClient;
  private RollOverGadget mCrewButton;
  private RollOverGadget mMapButton;
  private RollOverGadget mQuitButton;
  private RollOverGadget mKokuButton;

  public NavBar(int iX, int iY, int iWidth, int iHeight, int iLayer,
    WallpaperScheme wallpaperscheme, Client Client)
  {
    super(iX, iY, iWidth, iHeight, iLayer);
    mClient = Client;

    try
    {
      ResourceManager rm = ResourceManager.GetRM();
      // Background is added first, at the collage's origin and at its full size.
      AddGadget(new Wallpaper2(0, 0, iWidth, iHeight, 0, wallpaperscheme));

      final int BUTTON_HEIGHT = 106;
      final int BUTTON_GAP = 4;

      // Setup the koku button
      Image kokuReleased = rm.GetImage("Ui/NavBar/CashDflt.jpg", true);
      Image kokuRolled = rm.GetImage("Ui/NavBar/CashRoll.jpg", true);
      Image kokuPressed = rm.GetImage("Ui/NavBar/CashActv.jpg", true);
      // All buttons share the column position of the koku button; the
      // stack of buttons is centred vertically in a 430 pixel band
      int iButtonX = (iWidth - kokuReleased.getWidth(null) >> 1) + 1;
      // Subtraction binds tighter than the shift, so a 600 pixel tall bar starts the column at
      // (600 - 430) / 2 = 85. A 120 wide bar with 100 wide images puts the column at x 10 + 1 =
      // 11.
      int iButtonY = iHeight - 430 >> 1;
      mKokuButton = new RollOverGadget(kokuReleased, kokuRolled, kokuPressed,
        iButtonX, iButtonY, 1);
      mKokuButton.AddListener(this, GuiEvent.BUTTON_PRESS);
      AddGadget(mKokuButton);
      // Each button moves the next one down 110 pixels, so with a start of 85 the crew, map and
      // exit buttons land at 195, 305 and 415.
      iButtonY += BUTTON_HEIGHT + BUTTON_GAP;

      // Setup the crew button
      Image crewReleased = rm.GetImage("Ui/NavBar/CrewDflt.jpg", true);
      Image crewRolled = rm.GetImage("Ui/NavBar/CrewRoll.jpg", true);
      Image crewPressed = rm.GetImage("Ui/NavBar/CrewActv.jpg", true);
      mCrewButton = new RollOverGadget(crewReleased, crewRolled, crewPressed,
        iButtonX, iButtonY, 1);
      mCrewButton.AddListener(this, GuiEvent.BUTTON_PRESS);
      // Crew is the only button marked active at start.
      mCrewButton.SetActive(true);
      AddGadget(mCrewButton);
      iButtonY += BUTTON_HEIGHT + BUTTON_GAP;

      // Setup the map button
      Image mapReleased = rm.GetImage("Ui/NavBar/MapsDflt.jpg", true);
      Image mapRolled = rm.GetImage("Ui/NavBar/MapsRoll.jpg", true);
      Image mapPressed = rm.GetImage("Ui/NavBar/MapsActv.jpg", true);
      mMapButton = new RollOverGadget(mapReleased, mapRolled, mapPressed,
        iButtonX, iButtonY, 1);
      mMapButton.AddListener(this, GuiEvent.BUTTON_PRESS);
      AddGadget(mMapButton);
      iButtonY += BUTTON_HEIGHT + BUTTON_GAP;

      // Setup the exit button
      Image exitReleased = rm.GetImage("Ui/NavBar/ExitDflt.jpg", true);
      Image exitRolled = rm.GetImage("Ui/NavBar/ExitRoll.jpg", true);
      Image exitPressed = rm.GetImage("Ui/NavBar/ExitActv.jpg", true);
      mQuitButton = new RollOverGadget(exitReleased, exitRolled, exitPressed,
        iButtonX, iButtonY, 1);
      mQuitButton.AddListener(this, GuiEvent.BUTTON_PRESS);
      AddGadget(mQuitButton);
    }
    catch (MalformedURLException e)
    {
      // A failed image load stops construction here, so the failing button and any after it are
      // never created or added.
      ExceptionManager.HandleException(e);
    }
  }

  /**
   * Acts only on BUTTON_PRESS, the event type each button was registered for. The receiver is
   * compared by identity with the stored buttons to pick the action.
   */
  public void HearEvent(Gadget receiver, GuiEvent event)
  {
    if (event.miType == GuiEvent.BUTTON_PRESS)
    {
      if (receiver == mQuitButton)
      {
        // Quit leaves the active states alone and only opens the quit dialog, handing it the
        // client.
        GetGuiCanvas().PushDialogBox(new QuitGadget(mClient), true);
      }
      else if (receiver == mCrewButton)
      {
        // Each view button sets itself active and clears the other two before switching the
        // client's view, so at most one of the three shows as active.
        mCrewButton.SetActive(true);
        mMapButton.SetActive(false);
        mKokuButton.SetActive(false);
        mClient.GetClientGadget().ShowTroops();
      }
      else if (receiver == mMapButton)
      {
        mMapButton.SetActive(true);
        mKokuButton.SetActive(false);
        mCrewButton.SetActive(false);
        mClient.GetClientGadget().ShowMap();
      }
      else if (receiver == mKokuButton)
      {
        mKokuButton.SetActive(true);
        mMapButton.SetActive(false);
        mCrewButton.SetActive(false);
        mClient.GetClientGadget().ShowBalanceSheet();
      }
    }
  }
}
