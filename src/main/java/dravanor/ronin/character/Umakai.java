/*
 * A character with no behaviour of its own: one constructor builds from a template and an owner,
 * the other copies an existing Umakai.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class Umakai extends RoninCharacter
{
    public Umakai(Template pTemplate, Player pOwner)
                        throws MalformedURLException
    {
        super(pTemplate, pOwner);
    }

    public Umakai(Umakai pUmakai)
    {
        super(pUmakai);
    }
}
