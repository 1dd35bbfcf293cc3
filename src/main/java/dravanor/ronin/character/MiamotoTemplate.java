/*
 * Defines the Miamoto unit type as one shared Template with fixed stats, a range of 0 and the code
 * MIAMOTO. It overrides both factory methods, so characters created or copied from it are Miamoto
 * objects and get that class's Slay order.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class MiamotoTemplate extends Template
{
  private static Template smInstance;

  public MiamotoTemplate()
  {
    super( "Miamoto",     // name
      20,              // defense
      30,              // attack
      50,              // skill
      20,              // morale
      200,             // cost
      2,               // move allowance
      0,               // range
      "Cards/sensei.gif",  // card name
      "Samu",         // army abbreviation
      "Master Miamoto is the founder of the School of the Sword." );
    mCode = "MIAMOTO";
  }

  public RoninCharacter CreateCharacter( Player player )
    throws MalformedURLException
  {
    return new Miamoto( this, player );
  }

  /**
   * The cast throws ClassCastException if the character passed in is not a Miamoto.
   */
  public RoninCharacter CopyCharacter( RoninCharacter character )
  {
    return new Miamoto( (Miamoto)character );
  }

  /**
   * Created on first use and kept until ShutDown clears it.
   */
  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new MiamotoTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
