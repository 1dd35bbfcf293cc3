/*
 * Bright style: the bright glyph image, normal width table and brightness 0.
 */
package dravanor.ronin.gui;

import java.net.MalformedURLException;

public class RoninFontBright
  extends RoninFont
{
  public RoninFontBright()
    throws MalformedURLException
  {
    super("Ui/RoninFontBright.gif", smbNormalWidths, 0);
  }

}
