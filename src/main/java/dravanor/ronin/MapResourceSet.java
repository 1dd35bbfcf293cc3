package dravanor.ronin;

import dravanor.util.ResourceSet;

/**
 * The castles' pictures for the map's info card and the win screen. Each castle names its own in
 * its constructor.
 */
public class MapResourceSet extends ResourceSet {

  public MapResourceSet() {
    AddCastleImage("Daituko");
    AddCastleImage("Yamaguchi");
    AddCastleImage("Hiro");
    AddCastleImage("Nakagawa");
    AddCastleImage("Sasagacha");
    AddCastleImage("Watanabe");
    AddCastleImage("Toyotaya");
    AddCastleImage("Sosumi");
    AddCastleImage("Mibu");
    AddCastleImage("Ryu");
    AddCastleImage("Kokushi");
  }

  private void AddCastleImage(String isName) {
    AddImage("Map/Castles/" + isName + ".gif");
  }
}
