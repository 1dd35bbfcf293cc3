/*
 * Keeps the fixed Samurai stats in one lazily created shared Template and builds Samurai from it,
 * either new for a Player or as copies of an existing Samurai.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

/*
 * Class represents Samurai info
 */

public class SamuraiTemplate extends Template
{

	// Singleton instance
	private static Template	smInstance;

	public SamuraiTemplate()
	{
		// Arguments follow Template's order: damage 4 to 8, attack 20, defend 10, 120 hit points,
		// speed 2, cost 3.
		super("Samurai", 4, 8, 20, 10, 120, 2, 3,
			  "Cards/Samurai.gif", "Samu",
			  "Years of study are required before donning the No-Dachi and Wakizashi. " +
			  "With these two swords, the samurai is quick to bring the insides of his opponent outside. " );
		mCode = "SAMURAI";
	}

	public RoninCharacter CreateCharacter(Player p)
		throws MalformedURLException
	{

		return new Samurai(this, p);
	}
	public RoninCharacter CopyCharacter(RoninCharacter c)
	{

		// The cast throws ClassCastException if c is not a Samurai.
		return new Samurai((Samurai) c);
	}

	// Factory method
	public static Template GetInstance()
	{

		// Not synchronized; after ShutDown the next call builds a fresh instance.
		if (smInstance == null) {
			smInstance = new SamuraiTemplate();
		}

		return smInstance;
	}

	public static void ShutDown()
	{

		smInstance = null;

	}
}
