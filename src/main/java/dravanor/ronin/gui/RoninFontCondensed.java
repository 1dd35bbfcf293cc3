/*
 * Condensed style: the incised condensed glyph image, condensed widths and brightness -1.
 */
package dravanor.ronin.gui;

import java.net.MalformedURLException;

public class RoninFontCondensed extends RoninFont
{
  public RoninFontCondensed() throws MalformedURLException
  {
    super("Ui/RoninFontIncisedCondensed.gif", smbCondensedWidths, -1);
  }
}
