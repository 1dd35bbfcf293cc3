/*
 * Default style: the incised glyph image, normal widths and brightness -1.
 */
package dravanor.ronin.gui;

import java.net.MalformedURLException;

public class RoninFontNormal
  extends RoninFont
{
  public RoninFontNormal()
    throws MalformedURLException
  {
    super("Ui/RoninFontIncised.gif", smbNormalWidths, -1);
  }

}
