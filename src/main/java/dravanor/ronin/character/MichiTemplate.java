/*
 * Defines the Michi unit type as one shared Template with fixed stats, a cost of 800 and the code
 * MICHI. It overrides both factory methods, so characters created or copied from it are Michi
 * objects.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class MichiTemplate extends Template
{
  private static Template smInstance;
  /**
   * Also passed by Miamoto to its Slay order, so changing this name changes that order as well.
   */
  public static final String NAME = "Michi";

  public MichiTemplate()
  {
    super( NAME,           // name
      15,              // defense
      25,              // attack
      20,              // skill
      5,               // morale
      800,             // cost
      2,               // move allowance
      100,             // range
      "Cards/bandit.gif",  // card name
      "Daim",          // army abbreviation
      "Michi, the lord of Sosumi, is enormously tough.  Even the Jito " +
      "fears this warrior, who provides the muscle for the Jito's reign." );
    mCode = "MICHI";
  }

  public RoninCharacter CreateCharacter( Player player )
    throws MalformedURLException
  {
    return new Michi( this, player );
  }

  public RoninCharacter CopyCharacter( RoninCharacter character )
  {
    // The cast throws ClassCastException if the character passed in is not a Michi.
    return new Michi( (Michi)character );
  }

  /**
   * Created on first use and kept until ShutDown clears it.
   */
  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new MichiTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
