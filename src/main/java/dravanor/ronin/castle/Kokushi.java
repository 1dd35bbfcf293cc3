/*
 * Defines Kokushi for Castle through the constructor's name, pictures, description, map points and
 * static CreateMap tile array, and it also sets the win text. The map nests an inner wall inside
 * an outer one, each with a gate on its south row, above a full-width moat with a bridge.
 * CreateEnemies spreads ten foes over those rings, the most of any castle here: the daimyo and
 * guards inside the inner wall, samurai near each gate, and archers and a ninja in the outer yard.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.order.Ambush;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Pounce;
import dravanor.ronin.order.RespondToEnemy;

import java.awt.Point;

/**
 * The Jito's stone fortress, reached only from Sosumi: a moat, an outer and an inner wall, each
 * with a gate.
 */
public class Kokushi extends Castle {
    public Kokushi(Client client) {
        super(client, "Kokushi", "Map/Castles/Kokushi.gif", "Map/terri11.gif",
              "The stone fortress of the Jito, seat of the Kokushu. A moat and walls within walls guard the tyrant.",
              new Point(64, 74), new Point(32, 54), new Point(30, 60), CreateMap());
        // It is assigned after super(...), so it replaces any text that Castle's constructor left
        // in mWinText.
        mWinText = "The Jito has fallen! The young lord Umakai rules the Kokushu again.";
    }

    public int GetPort() {
        // This is 7111, Kokushi's eleventh place in MapResourceSet's list, as in terri11.
        return 7111;
    }

    protected void CreateTroops() {
        AddTroop(GuardTemplate.GetInstance());
        AddTroop(SamuraiTemplate.GetInstance());
        AddTroop(ArcherTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 20), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        AddEnemy(GuardTemplate.GetInstance(), new Point(24, 18), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(GuardTemplate.GetInstance(), new Point(39, 18), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        // These two samurai pounce to (31, 31) and (32, 31), two rows inside the inner gate on row
        // 33.
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(26, 28), RoninCharacter.MAX_AGGRESSION, new Pounce(new Point(31, 31)));
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(37, 28), RoninCharacter.MAX_AGGRESSION, new Pounce(new Point(32, 31)));
        // These two stand three rows inside the outer gate on row 49.
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(28, 46), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(35, 46), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(ArcherTemplate.GetInstance(), new Point(12, 10), new Point(51, 10));
        AddEnemy(ArcherTemplate.GetInstance(), new Point(12, 44), RoninCharacter.MAX_AGGRESSION, new Ambush(new Point(12, 44), 10000));
        AddEnemy(NinjaTemplate.GetInstance(), new Point(50, 44), RoninCharacter.MAX_AGGRESSION, new RespondToEnemy(new Pounce(new Point(31, 47))));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        // The outer wall covers x 8 to 55 and rows 6 to 49, so the gate on row 49 sits in its
        // south side. The inner wall covers x 20 to 43 and rows 14 to 33, the inner gate's row.
        Wall(data, 8, 6, 48, 44);
        Put(data, 30, 49, GATE);
        Wall(data, 20, 14, 24, 20);
        Put(data, 30, 33, GATE);
        // The moat fills rows 53 and 54 across x 0 to 63. The bridge, written after it over x 30
        // to 33, lines up with both gates at x 30.
        Fill(data, 0, 53, 64, 2, 14);       // the moat
        Fill(data, 30, 53, 4, 2, 54);       // and its bridge
        return data;
    }
}
