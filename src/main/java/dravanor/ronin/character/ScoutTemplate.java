/*
 * Keeps the Scout stats in one lazily created shared Template with a Swim special order, which
 * each Scout's constructor adds to its active orders, and builds Scouts new or by copy.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Swim;

import java.net.MalformedURLException;

/*
 * Class represents Scout info
 */

public class ScoutTemplate extends Template
{

	// Singleton instance
	private static Template	smInstance;

	public ScoutTemplate()
	{
		// Damage 3 to 5, attack 5, defend 20, 80 hit points, speed 3, cost 2.
		super("Scout", 3, 5, 5, 20, 80, 3, 2,
			  "Cards/Scout.gif", "Scou",
			  "Swift of foot, keen of eye, and marvelous swimmers, these" +
			  " unencumbered fighters are well suited to special missions. " +
			  "They will bravely battle armored samurai too, if they get " +
			  "such orders from a careless or desperate leader.");

		// Add extra orders
		AddSpecialOrder(new Swim());

		// Code
		mCode = "SCOUT";
	}

	public RoninCharacter CreateCharacter(Player p)
		throws MalformedURLException
	{

		return new Scout(this, p);
	}
	public RoninCharacter CopyCharacter(RoninCharacter c)
	{

		// The cast throws ClassCastException if c is not a Scout.
		return new Scout((Scout) c);
	}

	// Factory method
	public static Template GetInstance()
	{

		if (smInstance == null) {
			// Every Scout from one instance shares the same Swim order object; after ShutDown a
			// new instance adds a new one.
			smInstance = new ScoutTemplate();
		}

		return smInstance;
	}

	public static void ShutDown()
	{

		smInstance = null;

	}
}
