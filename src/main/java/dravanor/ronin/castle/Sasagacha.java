/*
 * Defines Sasagacha for Castle through the constructor's name, pictures, description, map points
 * and the static CreateMap tile array. CreateMap walls a small yard, opens a gap in its south row
 * and lays two patches of the dry-grass tile below it. Every foe except the daimyo is an ashigaru,
 * and the troop list is four ashigaru.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.order.DefendPosition;

import java.awt.Point;

/**
 * The weakest castle, a low wall with an open gap held by cheap Ashigaru. A new army can reach
 * only this castle.
 */
public class Sasagacha extends Castle {
    public Sasagacha(Client client) {
        super(client, "Sasagacha", "Map/Castles/Sasagacha.gif", "Map/terri5.gif",
              "A poor town at the edge of the province, far from the Jito's eye. A handful of ill-trained Ashigaru hold its low wall.",
              new Point(544, 434), new Point(512, 414), new Point(30, 60), CreateMap());
    }

    public int GetPort() {
        // This is 7105, fifth in MapResourceSet's list, as in terri5.
        return 7105;
    }

    protected void CreateTroops() {
        AddTroop(AshigaruTemplate.GetInstance());
        AddTroop(AshigaruTemplate.GetInstance());
        AddTroop(AshigaruTemplate.GetInstance());
        AddTroop(AshigaruTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 18), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        // These two stand at x 29 and x 34, flanking the gap at x 30 to 33, four rows inside it.
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(29, 35), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(34, 35), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        // The two-point ashigaru keep both points on x 22 and on x 41, just inside the walls at x
        // 18 and x 45.
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(22, 18), new Point(22, 34));
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(41, 18), new Point(41, 34));
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(32, 24));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        // The wall covers x 18 to 45 and rows 14 to 39, so the gap on row 39 is in its south side.
        // The grass starts at row 44, below the wall.
        Wall(data, 18, 14, 28, 26);
        Fill(data, 30, 39, 4, 1, 0);        // the open gap in the south wall
        Fill(data, 4, 44, 20, 10, 137);     // dry grass
        Fill(data, 40, 44, 18, 8, 137);
        return data;
    }
}
