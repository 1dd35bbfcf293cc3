/*
 * A Guide whose advice depends on the castle passed in. With no castle, it picks one of four
 * general remarks at random. With a castle, it checks in order: the player already owns it, the
 * army cannot attack it, or it is a Sasagacha, which gets one of two remarks. Any other case falls
 * through to a fixed fallback line.
 */
package dravanor.ronin.character;

import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Sasagacha;

import java.net.MalformedURLException;
import java.util.Random;

public class Nento extends Guide
{
  /**
   * Shared by all Nento instances.
   */
  private static final Random smRandom = new Random();
  public Nento( Template template, Player player )
    throws MalformedURLException
  {
    super( template, player );
  }

  public Nento( Nento nento )
  {
    super( nento );
  }

  public String GetAdvice( Army army, Castle castle, Client client )
  {
    if( castle == null )
    {
      // Masking with 3 keeps the low two bits, giving 0 to 3 even for negative ints, so the
      // default branch is never reached.
      switch( smRandom.nextInt() & 0x3 )
      {
        case 0:
          return "A strong army will be required to conquer the Jito.";
        case 1:
          return "Your army can free nearby territories from the tyrannical rule of the Jito";
        case 2:
          return "A small but well chosen army may be able to seize power from the Jito.";
        case 3:
          return "Your army can camp at towns that have been released from the Jito's grip.";
        default:
          break;
      }
    }
    else
    {
      // When a castle is given, the client, its player and the army must not be null.
      int playerID = client.mPlayer.miID;
      if( castle.GetOwnerID() == playerID )
      {
        return castle.mName + " has been freed from the tyranny of the Jito.";
      }
      else if( !army.CanAttack( castle ) )
      {
        return "Much hostile territory lies along the path to " + castle.mName + ".";
      }
      else if( castle instanceof Sasagacha )
      {
        // The low bit picks one of the two lines with even odds.
        if( ( smRandom.nextInt() & 0x1 ) == 0 )
        {
          return "Sasagacha is the weakest part of the Jito's empire, and far from his watchful eye.";
        }
        else
        {
          return "Although weak, the plentiful Ashigaru of Sasagacha are thankful for the most meager income.";
        }
      }
    }

    // Reached for a castle the army can attack that is neither owned by the player nor a
    // Sasagacha.
    return "My memory fails me...";
  }
}
