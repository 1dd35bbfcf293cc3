/*
 * Defines the hot-spring castle's map and forces. CreateMap builds the tile array passed to
 * Castle's constructor. CreateTroops lists the templates the player can field. CreateEnemies
 * places the defenders, each with an aggression level and a standing order. Map values are
 * TerrainTileSet indices, where 0 is Grass0 and 14 is Water0.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.GuardSpring;
import dravanor.ronin.order.Heal;

import java.awt.Point;
import java.util.Vector;

/**
 * The hot springs: a walled pond whose guards fall back to the spring and its healer when hurt.
 */
public class Watanabe extends Castle {
    public Watanabe(Client client) {
        // CreateMap has to be static because an argument to super() cannot call an instance method
        // before the object exists.
        super(client, "Watanabe", "Map/Castles/Watanabe.gif", "Map/terri6.gif",
              "The hot springs of Watanabe heal the wounded. Its guards never stray far from the healing waters.",
              new Point(384, 434), new Point(352, 414), new Point(30, 60), CreateMap());
        mAwardCharacter = HealerTemplate.GetInstance();
    }

    public int GetPort() {
        return 7106;
    }

    protected void CreateTroops() {
        AddTroop(HealerTemplate.GetInstance());
        AddTroop(ScoutTemplate.GetInstance());
        AddTroop(AshigaruTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        // This is the shared waypoint list for the ashigaru's GuardSpring, and its first point
        // (20, 30) is also where that ashigaru starts.
        Vector rounds = new Vector();
        rounds.addElement(new Point(20, 30));
        rounds.addElement(new Point(44, 30));

        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 14), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        AddEnemy(HealerTemplate.GetInstance(), new Point(34, 28), RoninCharacter.NO_AGGRESSION, new Heal());
        AddEnemy(GuardTemplate.GetInstance(), new Point(30, 40), RoninCharacter.MAX_AGGRESSION, new GuardSpring(new Point(31, 28), new Point(30, 40)));
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(33, 40), RoninCharacter.MAX_AGGRESSION,
                 new GuardSpring(new Point(32, 28), new Point(33, 40), new Point(33, 37)));
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(20, 30), RoninCharacter.MAX_AGGRESSION, new GuardSpring(new Point(30, 28), rounds));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        Wall(data, 12, 8, 40, 36);
        // Tile 0 is Grass0, a WALK tile. Because this runs after Wall, it overwrites whatever Wall
        // laid in that strip.
        Fill(data, 30, 43, 4, 1, 0);        // the open gate
        // Tile 14 is Water0, which has only the SWIM bit, so Castle.CreateTileMap later mixes in
        // the Water1 and Water2 variants.
        Fill(data, 26, 20, 12, 8, 14);      // the hot spring
        return data;
    }
}
