/*
 * Defines Toyotaya for Castle through the constructor's name, pictures, description, map points
 * and the static CreateMap tile array. CreateMap rings a walled yard with water, then bridges the
 * water below the gate. Its scout is the only enemy placed in the strip between the moat and the
 * wall.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.UnagiTemplate;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Pounce;
import dravanor.ronin.order.RespondToEnemy;

import java.awt.Point;

/**
 * The fishing castle on the coast, ringed by a moat of sea water with one bridge to its gate.
 */
public class Toyotaya extends Castle {
    public Toyotaya(Client client) {
        super(client, "Toyotaya", "Map/Castles/Toyotaya.gif", "Map/terri7.gif",
              "Toyotaya is a fishing castle ringed by a moat of sea water. Its pearl-divers swim like eels.",
              new Point(224, 434), new Point(192, 414), new Point(30, 60), CreateMap());
    }

    public int GetPort() {
        // This is 7107, seventh in MapResourceSet's list, as in terri7.
        return 7107;
    }

    protected void CreateTroops() {
        AddTroop(UnagiTemplate.GetInstance());
        AddTroop(ScoutTemplate.GetInstance());
        AddTroop(ScoutTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 14), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        // Both points lie on x 8, in the two-tile strip between the moat at x 6 to 7 and the wall
        // from x 10.
        AddEnemy(ScoutTemplate.GetInstance(), new Point(8, 30), new Point(8, 10));
        AddEnemy(ArcherTemplate.GetInstance(), new Point(14, 12), new Point(49, 12));
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(28, 44), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(35, 44), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(20, 30), RoninCharacter.MAX_AGGRESSION, new RespondToEnemy(new Pounce(new Point(31, 45))));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        // The water covers x 6 to 57 and rows 4 to 51. The next Fill clears x 8 to 55 and rows 6
        // to 49, leaving a ring two tiles wide, so the two calls must stay in this order.
        Fill(data, 6, 4, 52, 48, 14);       // the moat, two tiles wide
        Fill(data, 8, 6, 48, 44, 0);
        Wall(data, 10, 8, 44, 40);
        // The wall's south row is 8 + 40 - 1 = 47. The bridge on rows 50 and 51 crosses the moat's
        // south ring straight below the gate at x 30.
        Put(data, 30, 47, GATE);
        Fill(data, 30, 50, 4, 2, 54);       // the bridge
        return data;
    }
}
