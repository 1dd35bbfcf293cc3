/*
 * Bright condensed style: its own glyph image, the condensed width table and brightness 0.
 */
package dravanor.ronin.gui;

import java.net.MalformedURLException;

public class RoninFontBrightCondensed
  extends RoninFont
{
  public RoninFontBrightCondensed()
    throws MalformedURLException
  {
    super("Ui/RoninFontBrightCondensed.gif", smbCondensedWidths, 0);
  }

}
