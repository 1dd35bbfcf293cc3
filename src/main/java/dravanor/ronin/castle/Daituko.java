/*
 * Defines Daituko for Castle. The constructor passes Castle its name, pictures, description, three
 * map points and the tile array that CreateMap builds, and the overrides give its port number, the
 * templates AddTroop lists and the enemies placed on that array. CreateMap is static because it
 * runs inside the super(...) arguments, before the object exists.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.order.Ambush;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Pounce;

import java.awt.Point;

/**
 * The crossroads castle: a gated stone wall held by samurai, watered by an aquaduct that runs in
 * through its north wall.
 */
public class Daituko extends Castle {
    public Daituko(Client client) {
        // The second point is the first less (32, 20), and the third is (30, 60), as in every
        // castle here. The picture path is the one MapResourceSet adds for Daituko.
        super(client, "Daituko", "Map/Castles/Daituko.gif", "Map/terri1.gif",
              "Daituko guards the crossroads at the heart of the province. Samurai hold its gate, and an aquaduct waters it through the north wall.",
              new Point(224, 254), new Point(192, 234), new Point(30, 60), CreateMap());
    }

    public int GetPort() {
        // This is 7100 plus Daituko's first place in MapResourceSet's list, the same number its
        // terri1 picture carries; every castle here keeps that match.
        return 7101;
    }

    protected void CreateTroops() {
        AddTroop(SamuraiTemplate.GetInstance());
        AddTroop(GuardTemplate.GetInstance());
        AddTroop(ArcherTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 16), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(26, 40), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(37, 40), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(16, 14), new Point(47, 14));
        // Its Pounce point (31, 41) is two rows inside the gate row 43, so it closes on anyone
        // coming through.
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(16, 38), RoninCharacter.MAX_AGGRESSION, new Pounce(new Point(31, 41)));
        AddEnemy(ArcherTemplate.GetInstance(), new Point(20, 20), RoninCharacter.MAX_AGGRESSION, new Ambush(new Point(20, 20), 10000));
        AddEnemy(GuardTemplate.GetInstance(), new Point(44, 20), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        // Read as x, y, width, height, the wall's south row is 10 + 34 - 1 = 43, where the gate
        // goes. Its north row 10 is where the aquaduct's column from rows 0 to 9 meets it.
        Wall(data, 12, 10, 40, 34);
        Put(data, 30, 43, GATE);
        Fill(data, 40, 0, 1, 10, 111);      // the aquaduct, crossing the north wall to its spout
        Put(data, 40, 10, new int[][] {{114}, {113}, {115}, {116}, {117}});
        return data;
    }
}
