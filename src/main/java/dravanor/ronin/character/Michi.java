/*
 * A Daimyo subtype with no added behaviour, so a Michi passes any check for the Daimyo type.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class Michi extends Daimyo
{
  public Michi( Template template, Player player )
    throws MalformedURLException
  {
    super( template, player );
  }

  public Michi( Michi michi )
  {
    super( michi );
  }
}
