/*
 * Defines the Ashigaru unit type as one shared Template with fixed stats, a card image, a
 * description and the code ASHIGARU; unlike the archer, it adds no special order.
 */
package dravanor.ronin.character;

public class AshigaruTemplate extends Template
{
  private static Template smInstance;

  public AshigaruTemplate()
  {
    super( "Ashigaru", // name
      3,              // defense
      5,              // attack
      5,              // skill
      20,             // morale
      80,             // cost
      2,              // move allowance
      1,              // range
      "Cards/ashigaru.gif", // card name
      "Scou",         // army abbreviation
      "Halftrained peasants and village layabouts are given crude weapons and pressed into service as the \"light feet\" of your army. " );
      mCode = "ASHIGARU";
  }

  /**
   * Creates the instance on the first call and keeps it until ShutDown sets it back to null.
   */
  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new AshigaruTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
