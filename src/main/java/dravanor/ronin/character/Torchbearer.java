/*
 * A character type that passes construction and copying straight through to RoninCharacter.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class Torchbearer extends RoninCharacter
{

	public Torchbearer(Template t, Player p)
		throws MalformedURLException
	{

		super(t, p);
	}

	public Torchbearer(Torchbearer t)
	{

		super(t);
	}

}
