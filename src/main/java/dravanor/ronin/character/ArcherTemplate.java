/*
 * Defines the archer unit type as one shared Template. The constructor passes fixed stats, a card
 * image, an abbreviation and a description to the base class, adds a ShootArrow special order and
 * sets the code ARCHER.
 */
package dravanor.ronin.character;

import dravanor.ronin.order.ShootArrow;

public class ArcherTemplate extends Template
{
  private static Template smInstance;

  public ArcherTemplate()
  {
    super( "Archer",       // name
      1,          // defense
      10,          // attack
      10,          // skill
      10,          // morale
      100,          // cost
      2,          // move allowance
      4,          // range
      "Cards/Archer.gif",  // card name
      "Arch",          // army abbreviation
      "The archer is a valued warrior. His arrows fly toward the enemy while his feet do not. At a distance of five paces, he strikes but cannot be struck." );
    AddSpecialOrder( new ShootArrow() );
    mCode = "ARCHER";
  }

  /**
   * Builds the instance on the first call and reuses it after that; ShutDown clears it, so the
   * next call builds a fresh one.
   */
  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new ArcherTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
