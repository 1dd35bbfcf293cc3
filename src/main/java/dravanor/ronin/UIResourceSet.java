/*
 * Registers the images and sound the user interface uses with the ResourceSet base, all from the
 * constructor. Private helpers build full paths from short names. Wallpaper names become .gif
 * files under UI/Wallpaper/, each navigation name expands into three images, map filenames go
 * under Map/, and each cursor name expands into numbered frames.
 */
package dravanor.ronin;

import dravanor.util.ResourceSet;

public class UIResourceSet extends ResourceSet {

  public UIResourceSet() {
    // Each name becomes UI/Wallpaper/<name>.gif; for example, bluebg gives
    // UI/Wallpaper/bluebg.gif.
    AddWallpaperImage("bluebg");
    AddWallpaperImage("bluebgn");
    AddWallpaperImage("bluebgw");
    AddWallpaperImage("bluebgnw");
    AddWallpaperImage("umberlo");
    AddWallpaperImage("umberlon");
    AddWallpaperImage("umberlow");
    AddWallpaperImage("umberlonw");
    
    AddWallpaperImage("umberhi");
    AddWallpaperImage("umberhin");
    AddWallpaperImage("umberhiw");
    AddWallpaperImage("umberhinw");
    AddWallpaperImage("scrollern");
    AddWallpaperImage("scrollers");
    AddWallpaperImage("scrollere");
    AddWallpaperImage("scrollerw");
    AddWallpaperImage("scrollerne");
    AddWallpaperImage("scrollernw");
    AddWallpaperImage("scrollerse");
    AddWallpaperImage("scrollersw");
    AddWallpaperImage("umberdecor");

    // paperpane is a .jpg, so it is added directly rather than through AddWallpaperImage, which
    // always appends .gif.
    String isRoot = "UI/Wallpaper/";

    AddImage(isRoot + "paperpane.jpg");
    
    AddImage("UI/RoninFontBrightStreak.gif");
    AddImage("UI/RoninFontBrightCondensed.gif");
    AddImage("UI/RoninFontBright.gif");

    // Each call adds three images; Cash gives UI/NavBar/CashActv.jpg, CashDflt.jpg and
    // CashRoll.jpg.
    AddNavImages("Cash");
    AddNavImages("Crew");
    AddNavImages("Exit");
    AddNavImages("Maps");

    AddImage("UI/antipip.gif");
    AddImage("UI/CrewTitle.gif");
    AddImage("UI/Fireball.gif");
    AddImage("UI/pip.gif");
    AddImage("UI/SlaveTrade.gif");
    AddImage("UI/SpiritGate.gif");
    AddImage("UI/bluebuttonw.gif");
    AddImage("UI/bluebutton.gif");
    AddImage("UI/bluebuttone.gif");
    AddImage("UI/bluebuttonhiw.gif");
    AddImage("UI/bluebuttonhi.gif");
    AddImage("UI/bluebuttonhie.gif");
    
    AddMapImage("army.jpg");
    AddMapImage("Caravan.gif");
    AddMapImage("MapTitle.gif");
    AddMapImage("OwnedRed.gif");
    AddMapImage("OwnedYellow.gif");
    AddMapImage("UnderAttack.gif");
    AddMapImage("YellowArmy.gif");
    AddMapImage("terri_yellowflag.gif");
    AddMapImage("terri1.gif");
    AddMapImage("terri2.gif");
    AddMapImage("terri3.gif");
    AddMapImage("terri4.gif");
    AddMapImage("terri5.gif");
    AddMapImage("terri6.gif");
    AddMapImage("terri7.gif");
    AddMapImage("terri8.gif");
    AddMapImage("terri9.gif");
    AddMapImage("terri10.gif");
    AddMapImage("terri11.gif");
    AddMapImage("terri_bg.gif");
    AddMapImage("teri_castle.gif");

    // SwirlCursor with 6 frames adds UI/experimental/SwirlCursor1.gif through SwirlCursor6.gif;
    // RedX adds eight frames the same way.
    AddCursor("SwirlCursor",6);
    AddCursor("RedX",8);

    AddSound("Sound/message.au");
  }

  private void AddCursor(String isName, int iFrames) {
    int iFrame;
    String isPath = "UI/experimental/";

    // Frames are numbered from 1 up to and including iFrames; a count of 0 adds nothing.
    for (iFrame = 1; iFrame <= iFrames; iFrame++) {
      AddImage(isPath + isName + iFrame + ".gif");
    }
  }

  private void AddWallpaperImage(String isName) {
    AddImage("UI/Wallpaper/" + isName + ".gif");
  }

  private void AddNavImages(String isName) {
    String isRoot = "UI/NavBar/";

    AddImage(isRoot + isName + "Actv.jpg");
    AddImage(isRoot + isName + "Dflt.jpg");
    AddImage(isRoot + isName + "Roll.jpg");
  }

  /**
   * The filename must include its extension, because map images mix .jpg and .gif.
   */
  private void AddMapImage(String isFilename) {
    AddImage("Map/" + isFilename);
  }
}
