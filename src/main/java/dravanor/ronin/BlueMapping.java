/*
 * Maps an RGB color to one of 16 fixed colors by its weighted brightness, through one shared
 * lazily created instance.
 */
package dravanor.ronin;

import dravanor.util.IntegerMapping;

public class BlueMapping implements IntegerMapping {
  private int[] mBlues = {
    803692,
    1658067,
    2447061,
    3235800,
    4090330,
    4944860,
    5799391,
    6654178,
    7640036,
    8626151,
    9809131,
    10861550,
    12372978,
    13819126,
    15331067,
    16777215,
  };

  // weighted brightness (1.5r + 1.5g + b) scaled down to an index into mBlues
  public int GetMapping(int color) {
	int r,g,b,gray;
	r=((color&0xff0000)>>16);
	g=((color&0xff00)>>8);
	b=(color&0xff);
    gray = r+(r>>1) + g+(g>>1) + (b);
    // The largest sum is 382 + 382 + 255 = 1019, and 1019 >> 6 = 15, so white picks the last entry
    // and every index stays within 0..15.
    gray>>=6;
    return mBlues[gray];
  }

  public int GetMappingEx(int color) {
	return this.GetMapping(color);
  }

  private static BlueMapping smInstance;

 public static BlueMapping Get() {
   if (smInstance == null) {
     smInstance = new BlueMapping();
   }
   return smInstance;
 }

}
