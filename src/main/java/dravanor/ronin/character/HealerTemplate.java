/*
 * Defines the healer unit type, named Watanabe-no-Kendo, as one shared Template with fixed stats,
 * a Heal special order and the code HEALER.
 */
package dravanor.ronin.character;

import dravanor.ronin.order.Heal;

public class HealerTemplate extends Template
{
  private static Template smInstance;

  public HealerTemplate()
  {
    super( "Watanabe-no-Kendo",       // name
      3,          // defense
      5,          // attack
      5,          // skill
      20,          // morale
      80,          // cost
      3,          // move allowance
      10,          // range
      "Cards/healer.gif",  // card name
      "Scou",          // army abbreviation
      "The healing power of the Watanabe Hot Springs is harnessed by this great restorer." );
    AddSpecialOrder( new Heal() );
    mCode = "HEALER";
  }

  /**
   * Created on first use and kept until ShutDown sets it back to null.
   */
  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new HealerTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
