/*
 * Defines the ninja unit type as one shared Template with the code NINJA. Its stats are passed by
 * position in the order the other templates label: defense 30, attack 40, skill 10, morale 1, cost
 * 60, move 3, range 7. It adds a Climb special order, and its factories produce Ninja characters.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Climb;

import java.net.MalformedURLException;

public class NinjaTemplate extends Template
{
  private static Template smInstance;

  public NinjaTemplate()
  {
    super( "Ninja", 30, 40, 10, 1, 60, 3, 7,
      "Cards/Ninja.gif", "Ninj",
      "The way of the Ninja is known to few, and their abilities are often misjudged. " +
      "These Masters of the Art of Invisibility seem to melt through stout walls. " +
      "Capable of a single assassinating blow, they wisely avoid open fights." );
    AddSpecialOrder( new Climb() );
    mCode = "NINJA";
  }

  public RoninCharacter CreateCharacter( Player player )
    throws MalformedURLException
  {
    return new Ninja( this, player );
  }

  public RoninCharacter CopyCharacter( RoninCharacter character )
  {
    // The cast throws ClassCastException if the character passed in is not a Ninja.
    return new Ninja( (Ninja)character );
  }

  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new NinjaTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
