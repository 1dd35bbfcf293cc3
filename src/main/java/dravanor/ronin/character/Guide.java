/*
 * Abstract base for characters that give the player advice; each subclass builds its text in
 * GetAdvice from the army, a castle that may be null, and the client.
 */
package dravanor.ronin.character;

import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;

import java.net.MalformedURLException;

public abstract class Guide extends RoninCharacter
{
  public Guide( Template template, Player player )
    throws MalformedURLException
  {
    super( template, player );
  }

  public Guide( Guide guide )
  {
    super( guide );
  }

  public abstract String GetAdvice( Army army, Castle castle, Client client );
}
