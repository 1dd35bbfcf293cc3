/*
 * Defines Sosumi for Castle through the constructor's name, pictures, description, map points and
 * the static CreateMap tile array. CreateMap is only a gated wall. Michi's template takes the
 * daimyo's usual first place in CreateEnemies, and the troop list has two entries, the fewest of
 * any castle here.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.MichiTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.ronin.order.Ambush;
import dravanor.ronin.order.DefendPosition;

import java.awt.Point;

/**
 * Michi's walled and gated castle on the only road to Kokushi. Michi is its daimyo; the young lord
 * Umakai, whom an attack on Kokushi needs, joins whoever frees it.
 */
public class Sosumi extends Castle {
    public Sosumi(Client client) {
        super(client, "Sosumi", "Map/Castles/Sosumi.gif", "Map/terri8.gif",
              "Michi, the Jito's brute, holds Sosumi and the young lord Umakai. The only road to the Jito's fortress passes its gate.",
              new Point(224, 74), new Point(192, 54), new Point(30, 60), CreateMap());
    }

    public int GetPort() {
        // This is 7108, eighth in MapResourceSet's list, as in terri8.
        return 7108;
    }

    protected void CreateTroops() {
        AddTroop(UmakaiTemplate.GetInstance());
        AddTroop(GuardTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(MichiTemplate.GetInstance(), new Point(32, 16), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        // The two guards stand at x 28 and x 36, five rows above the gate row 43.
        AddEnemy(GuardTemplate.GetInstance(), new Point(28, 38), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(GuardTemplate.GetInstance(), new Point(36, 38), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(18, 14), new Point(45, 14));
        AddEnemy(ArcherTemplate.GetInstance(), new Point(18, 38), RoninCharacter.MAX_AGGRESSION, new Ambush(new Point(18, 38), 10000));
        // Only one point is given, with no aggression or order.
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(45, 38));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        // The wall covers x 14 to 49 and rows 10 to 43, and GATE goes on its south row at x 30.
        Wall(data, 14, 10, 36, 34);
        Put(data, 30, 43, GATE);
        return data;
    }
}
