/*
 * A Samurai is a Guide built from a Template and Player, or copied from another Samurai, and it
 * gives advice only inside a Ryu castle and only as the army's first Samurai.
 */
package dravanor.ronin.character;

import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Ryu;

import java.net.MalformedURLException;
import java.util.Enumeration;

public class Samurai extends Guide
{

	public Samurai(Template t, Player p)
		throws MalformedURLException
	{

		super(t, p);
	}

	public Samurai(Samurai s)
	{
		super(s);
	}

	public String GetAdvice(Army army, Castle castle, Client client)
	{
		if (castle instanceof Ryu) {
			// Only the first Samurai in the army gives this advice
			Enumeration enumt = army.GetCharacters().GetEnumeration();
			Object rc = null;
			// The loop stops at the first Samurai; with an empty army rc stays null, so it never
			// matches this.
			while (enumt.hasMoreElements()) {
				rc = enumt.nextElement();
				if (rc instanceof Samurai) {
					break;
				}
			}

			if (rc == this) {
				return "Only the weakest Samurai would dishonor Sensei Miamoto.";
			}
		}

		// Null means no advice, for any other castle or any later Samurai.
		return null;
	}

}
