/*
 * Defines the daimyo unit type as one shared Template with fixed stats and the code DAIMYO. It
 * overrides both factory methods, so characters created or copied from it are Daimyo objects.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class DaimyoTemplate extends Template
{
  private static Template smInstance;

  public DaimyoTemplate()
  {
    super( "Daimyo",     // name
      15,           // defense
      25,           // attack
      20,           // skill
      5,            // morale
      80,          // cost
      2,            // move allowance
      100,          // range
      "Cards/Daimyo.gif", // card name
      "Daim",        // army abbreviation
      "Whether fierce brute or effete aristocrat, the Daimyo embodies the " +
      "aspirations of his clan. When falls the Daimyo, the castle falls." );
    mCode = "DAIMYO";
  }

  public RoninCharacter CreateCharacter( Player player )
    throws MalformedURLException
  {
    return new Daimyo( this, player );
  }

  /**
   * The cast throws ClassCastException if the character passed in is not a Daimyo.
   */
  public RoninCharacter CopyCharacter( RoninCharacter character )
  {
    return new Daimyo( (Daimyo)character );
  }

  /**
   * Created on first use and kept until ShutDown clears it.
   */
  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new DaimyoTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
