/*
 * A RoninCharacter subtype with no added behaviour; both constructors defer to the base class.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class Daimyo extends RoninCharacter
{
  public Daimyo( Template template, Player player )
    throws MalformedURLException
  {
    super( template, player );
  }

  public Daimyo( Daimyo daimyo )
  {
    super( daimyo );
  }
}
