/*
 * Defines Ryu for Castle through the constructor's name, pictures, description, map points and the
 * static CreateMap tile array, and it names Miamoto as the castle's award character. CreateMap
 * walls a yard, opens a four-tile gap in its south row and lays a shoji floor carrying six paired
 * tile columns. Every enemy except the daimyo is a samurai, and Miamoto heads the troop list.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.MiamotoTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Pounce;
import dravanor.ronin.order.RespondToEnemy;

import java.awt.Point;

/**
 * The School of the Sword, where Sensei Miamoto teaches: a walled dojo of sliding shoji held by
 * samurai. Battle lets only one samurai of an army fight here.
 */
public class Ryu extends Castle {
    public Ryu(Client client) {
        super(client, "Ryu", "Map/Castles/Ryu.gif", "Map/terri10.gif",
              "Ryu is the School of the Sword, where Sensei Miamoto teaches. Its students are samurai of great skill.",
              new Point(544, 74), new Point(512, 54), new Point(30, 60), CreateMap());
        // It is set after super(...), so it overrides any value that Castle's constructor gave
        // mAwardCharacter.
        mAwardCharacter = MiamotoTemplate.GetInstance();
    }

    public int GetPort() {
        // This is 7110, tenth in MapResourceSet's list, as in terri10.
        return 7110;
    }

    protected void CreateTroops() {
        AddTroop(MiamotoTemplate.GetInstance());
        AddTroop(SamuraiTemplate.GetInstance());
        AddTroop(SamuraiTemplate.GetInstance());
        AddTroop(SamuraiTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 20), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(23, 21), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(41, 21), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(14, 12), new Point(49, 12));
        // The Pounce points (31, 44) and (32, 44) lie three rows inside the gap on row 47.
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(28, 42), RoninCharacter.MAX_AGGRESSION, new RespondToEnemy(new Pounce(new Point(31, 44))));
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(36, 42), RoninCharacter.MAX_AGGRESSION, new RespondToEnemy(new Pounce(new Point(32, 44))));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        // The wall covers x 10 to 53 and rows 8 to 47. The gap then clears x 30 to 33 of that last
        // row.
        Wall(data, 10, 8, 44, 40);
        Fill(data, 30, 47, 4, 1, 0);        // the open gate
        Fill(data, 18, 14, 28, 10, 110);    // the dojo's shoji floor
        // There are six pairs on row 17, at x 21, 25, 29, 35, 39 and 43, alternating the two tile
        // pairs, with a wider step across the middle.
        Put(data, 21, 17, new int[][] {{104}, {105}});
        Put(data, 25, 17, new int[][] {{107}, {108}});
        Put(data, 29, 17, new int[][] {{104}, {105}});
        Put(data, 35, 17, new int[][] {{107}, {108}});
        Put(data, 39, 17, new int[][] {{104}, {105}});
        Put(data, 43, 17, new int[][] {{107}, {108}});
        return data;
    }
}
