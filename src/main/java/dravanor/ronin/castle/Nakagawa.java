/*
 * Defines Nakagawa for Castle through the constructor's name, pictures, description, map points
 * and the static CreateMap tile array. CreateMap lays two full-height rivers, a wall between them
 * with an open gap for a gate, and a pavilion inside. One ashigaru waits south of the wall; the
 * other enemies stand inside it.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.order.Ambush;
import dravanor.ronin.order.DefendPosition;

import java.awt.Point;

/**
 * A walled castle between two rivers, its lord in a pavilion.
 */
public class Nakagawa extends Castle {
    public Nakagawa(Client client) {
        super(client, "Nakagawa", "Map/Castles/Nakagawa.gif", "Map/terri4.gif",
              "Nakagawa stands between two rivers. Its lord entertains the Jito's officials in a fine pavilion.",
              new Point(544, 254), new Point(512, 234), new Point(30, 60), CreateMap());
    }

    public int GetPort() {
        // This is 7104, fourth in MapResourceSet's list, as in terri4.
        return 7104;
    }

    protected void CreateTroops() {
        AddTroop(ArcherTemplate.GetInstance());
        AddTroop(SamuraiTemplate.GetInstance());
        AddTroop(GuardTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 15), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        AddEnemy(ArcherTemplate.GetInstance(), new Point(20, 12), new Point(43, 12));
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(28, 34), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(GuardTemplate.GetInstance(), new Point(35, 34), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        // On row 50 this ashigaru is south of the wall, between the rivers at x 8 to 11 and x 52
        // to 55.
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(20, 50), RoninCharacter.MAX_AGGRESSION, new Ambush(new Point(20, 50), 8000));
        // A single point is given, with no aggression or order.
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(24, 30));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        Fill(data, 8, 0, 4, 64, 14);        // the two rivers
        Fill(data, 52, 0, 4, 64, 14);
        // The wall spans x 16 to 47, clear of both rivers. It ends on row 8 + 30 - 1 = 37, the row
        // the gate gap is cut in.
        Wall(data, 16, 8, 32, 30);
        Fill(data, 30, 37, 4, 1, 0);        // the open gate
        Put(data, 30, 14, PAVILION);
        return data;
    }
}
