/*
 * Defines the crossroads castle. CreateMap lays a wall and then puts a gate tile and a pavilion
 * tile on it. CreateTroops lists four player templates. CreateEnemies places seven defenders,
 * using the full AddEnemy form with aggression and order as well as shorter forms that pass only
 * positions.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Pounce;
import dravanor.ronin.order.RespondToEnemy;

import java.awt.Point;

/**
 * The castle where the roads meet: a gated wall around its lord's pavilion.
 */
public class Yamaguchi extends Castle {
    public Yamaguchi(Client client) {
        // CreateMap must be static because super() arguments cannot use the instance; unlike
        // Watanabe, no award character is set afterwards.
        super(client, "Yamaguchi", "Map/Castles/Yamaguchi.gif", "Map/terri2.gif",
              "Every road of the province meets at Yamaguchi. Whoever holds its gate can march on half the Kokushu.",
              new Point(384, 254), new Point(352, 234), new Point(30, 60), CreateMap());
    }

    public int GetPort() {
        return 7102;
    }

    protected void CreateTroops() {
        AddTroop(SamuraiTemplate.GetInstance());
        AddTroop(ArcherTemplate.GetInstance());
        AddTroop(GuardTemplate.GetInstance());
        AddTroop(AshigaruTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 15), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(28, 42), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(37, 42), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(ArcherTemplate.GetInstance(), new Point(14, 12), new Point(49, 12));
        // This guard's order wraps a Pounce aimed at (31, 43), two rows above the gate tile that
        // CreateMap puts at (30, 45).
        AddEnemy(GuardTemplate.GetInstance(), new Point(14, 40), RoninCharacter.MAX_AGGRESSION, new RespondToEnemy(new Pounce(new Point(31, 43))));
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(20, 25));
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(44, 25));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        Wall(data, 10, 8, 44, 38);
        // Put runs after Wall, so if Wall laid a tile at (30, 45) the gate tile replaces it.
        Put(data, 30, 45, GATE);
        Put(data, 30, 14, PAVILION);
        return data;
    }
}
