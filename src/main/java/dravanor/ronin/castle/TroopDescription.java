/*
 * Tracks one buyable troop type and when it may next be bought. GetCharacter lazily creates a
 * character from the template and keeps returning that same one while the troop is available;
 * BuyCharacter drops it and pushes the next appearance ahead, and Reset makes the troop available
 * again.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Player;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.Template;
import dravanor.util.ExceptionManager;

import java.net.MalformedURLException;
import java.util.Random;

public class TroopDescription {
    private Template mTemplate;
    private RoninCharacter mCharacter;
 
    // This establishes when a character can be rebought
    private long mlReplenishmentTime, mlNextAppearance;
    private static Random smRandom = new Random();
    private static final int DEFAULT_REPLENISHMENT_TIME = 60 * 1000;  // One minute
 
    public TroopDescription(Template template) {
        mTemplate = template;
        mlReplenishmentTime = DEFAULT_REPLENISHMENT_TIME;
        mlNextAppearance = 0;
    }
    public TroopDescription(Template template, long replenish_time) {
        mTemplate = template;
        mlReplenishmentTime = replenish_time;
        mlNextAppearance = 0;
    }
    public boolean IsAvailable(long current_time) {
        // Only a time strictly later than the next appearance counts, so the initial 0 makes the
        // troop available at any positive time.
        if (current_time > mlNextAppearance)
            return true;

        return false;
    }
    public RoninCharacter GetCharacter(Player player, long current_time) {
        if (IsAvailable(current_time)) {
            if (mCharacter == null) {
                try {
                    mCharacter = mTemplate.CreateCharacter(player);
                }
                catch (MalformedURLException ex) {
                    ExceptionManager.HandleException(ex);
                    return null;
                }
            }

            return mCharacter;
        }

        return null;
    }
    public void BuyCharacter(long current_time) {
        mCharacter = null;
        // Java's remainder keeps the sign of the random int, so the jitter lies strictly between
        // minus and plus half the replenish time: with 60000 ms the wait is 30001 to 89999 ms.
        mlNextAppearance = current_time + mlReplenishmentTime + (smRandom.nextInt() % (mlReplenishmentTime >> 1));
    }

    public void Reset() {
        mlNextAppearance = 0;
    }
}
