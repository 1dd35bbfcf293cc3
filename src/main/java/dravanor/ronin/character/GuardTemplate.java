/*
 * Defines the guard unit type as one shared Template with fixed stats, a card image, a description
 * and the code GUARD, with no special order and no factory overrides.
 */
package dravanor.ronin.character;

public class GuardTemplate extends Template
{
  private static Template smInstance;

  public GuardTemplate()
  {
    super( "Guard",   // name
      10,          // defense
      15,          // attack
      5,           // skill
      20,          // morale
      140,         // cost
      1,           // move allowance
      3,           // range
      "Cards/Guard.gif", // card name
      "Guar",        // army abbreviation
      "Pillars of strength and rainbows of virtue, these laborers of the low arts are better than a stump." );
    mCode = "GUARD";
  }

  /**
   * Created on first use and kept until ShutDown sets it back to null.
   */
  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new GuardTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
