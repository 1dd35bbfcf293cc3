/*
 * Bright streak style built on the condensed width table with brightness 1.
 */
package dravanor.ronin.gui;

import java.net.MalformedURLException;

public class RoninFontBrightStreak
  extends RoninFont
{
  public RoninFontBrightStreak()
    throws MalformedURLException
  {
    super("Ui/RoninFontBrightStreak.gif", smbCondensedWidths, 1);
    // Entry i grows by 2i, so entry 3 gains 6 and entry 0 is unchanged.
    for (int i = 1; i < mData.length; ++i)
    {
      mData[i] += 2*i;
    }
  }
}
