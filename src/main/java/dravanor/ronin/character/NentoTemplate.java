/*
 * Defines the guide Nento Tukonaga as one shared Template with fixed stats and the code NENTO. It
 * overrides both factory methods, so characters created or copied from it are Nento objects, which
 * is what makes them able to give advice.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class NentoTemplate extends Template
{
  private static Template smInstance;

  public NentoTemplate()
  {
    super( "Nento Tukonaga", // name
      3,        // defense
      5,        // attack
      5,         // skill
      20,        // morale
      80,        // cost
      3,        // move allowance
      8,        // range
      "Cards/guide.gif", // card name
      "Daim",     // army abbreviation
      "Lean close to hear the whispers of old Nento Tukonaga. Lean close - he hisses his secrets as your finger passes over your map.  But do not lean too close; not while Nento's hand rests on the hilt of his Wakizashi." );
    mCode = "NENTO";
  }

  public RoninCharacter CreateCharacter( Player player )
    throws MalformedURLException
  {
    return new Nento( this, player );
  }

  public RoninCharacter CopyCharacter( RoninCharacter character )
  {
    // The cast throws ClassCastException if the character passed in is not a Nento.
    return new Nento( (Nento)character );
  }

  /**
   * Created on first use and kept until ShutDown clears it.
   */
  public static Template GetInstance()
  {
    if( smInstance == null )
    {
      smInstance = new NentoTemplate();
    }

    return smInstance;
  }

  public static void ShutDown()
  {
    smInstance = null;
  }
}
