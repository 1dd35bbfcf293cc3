/*
 * Defines Mibu for Castle through the constructor's name, pictures, description, map points and
 * the static CreateMap tile array. CreateMap draws the stockade as four one-tile Fill lines rather
 * than a Wall, then clears part of its south line as the gate, so the gate Fill must come after
 * those lines. Its enemies are mostly ninja: two ambush at their own start points and two pounce
 * toward the gate.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.order.Ambush;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Pounce;
import dravanor.ronin.order.RespondToEnemy;

import java.awt.Point;

/**
 * The ninja's castle in the mountain forest: a wooden stockade among the trees around a shoji
 * house.
 */
public class Mibu extends Castle {
    public Mibu(Client client) {
        super(client, "Mibu", "Map/Castles/Mibu.gif", "Map/terri9.gif",
              "Mibu hides in the mountain forests behind a wooden stockade. Its ninja watch every path and strike from hiding.",
              new Point(64, 254), new Point(32, 234), new Point(30, 60), CreateMap());
    }

    public int GetPort() {
        return 7109;
    }

    protected void CreateTroops() {
        AddTroop(NinjaTemplate.GetInstance());
        // Ninja is listed twice, one AddTroop call each.
        AddTroop(NinjaTemplate.GetInstance());
        AddTroop(SamuraiTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 17), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        // Each Ambush point is the enemy's own start, and 5000 is half the value the other
        // castles' ambushes pass.
        AddEnemy(NinjaTemplate.GetInstance(), new Point(18, 14), RoninCharacter.MAX_AGGRESSION, new Ambush(new Point(18, 14), 5000));
        AddEnemy(NinjaTemplate.GetInstance(), new Point(45, 14), RoninCharacter.MAX_AGGRESSION, new Ambush(new Point(45, 14), 5000));
        // The Pounce targets (31, 39) and (32, 39) sit two rows inside the gate row 41.
        AddEnemy(NinjaTemplate.GetInstance(), new Point(18, 38), RoninCharacter.MAX_AGGRESSION, new RespondToEnemy(new Pounce(new Point(31, 39))));
        AddEnemy(NinjaTemplate.GetInstance(), new Point(45, 38), RoninCharacter.MAX_AGGRESSION, new RespondToEnemy(new Pounce(new Point(32, 39))));
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(32, 30), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        Fill(data, 2, 4, 10, 20, 55);       // the forest
        Fill(data, 52, 6, 10, 24, 55);
        Fill(data, 2, 44, 12, 10, 55);
        Fill(data, 50, 44, 12, 10, 55);
        // The stockade runs along x 14 to 49 on rows 10 and 41, and along rows 10 to 41 on columns
        // 14 and 49. Enemies from (18, 14) to (45, 38) therefore all start inside it.
        Fill(data, 14, 10, 36, 1, 56);      // the wooden stockade
        Fill(data, 14, 41, 36, 1, 56);
        Fill(data, 14, 10, 1, 32, 56);
        Fill(data, 49, 10, 1, 32, 56);
        // This gap clears x 30 to 33 of row 41. It comes after the stockade lines so that it
        // overwrites their tiles there.
        Fill(data, 30, 41, 4, 1, 0);        // its open gate
        // The house covers x 24 to 39 and rows 16 to 23, which holds the daimyo at (32, 17).
        Fill(data, 24, 16, 16, 8, 110);     // the shoji house
        Put(data, 27, 18, new int[][] {{104}, {105}});
        Put(data, 36, 18, new int[][] {{107}, {108}});
        Put(data, 31, 20, new int[][] {{104}, {105}});
        return data;
    }
}
