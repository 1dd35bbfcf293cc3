/*
 * A character whose constructor removes the active order named Stab and adds a Slay order built
 * with MichiTemplate.NAME; the copy constructor only defers to the base class.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Slay;

import java.net.MalformedURLException;

public class Miamoto extends RoninCharacter
{
  public Miamoto( Template template, Player player )
    throws MalformedURLException
  {
    super( template, player );

    RemoveActiveOrderByName( "Stab" );
    AddActiveOrder( new Slay( MichiTemplate.NAME ) );
  }

  public Miamoto( Miamoto miamoto )
  {
    super( miamoto );
  }
}
