/*
 * Defines Hiro for Castle, which gets its name, pictures, description, map points and the static
 * CreateMap tile array through the constructor. CreateMap calls no Wall, unlike the walled
 * castles, so the pavilion is its only placed structure, set on a field of the tile Sasagacha also
 * uses for dry grass. CreateTroops and CreateEnemies name the templates and the placed foes, with
 * their aggression and orders.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.TorchbearerTemplate;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.ronin.order.Ambush;
import dravanor.ronin.order.DefendPosition;
import dravanor.ronin.order.Pounce;
import dravanor.ronin.order.RespondToEnemy;

import java.awt.Point;

/**
 * An unwalled lord's pavilion among dry fields, where fire is the weapon.
 */
public class Hiro extends Castle {
    public Hiro(Client client) {
        super(client, "Hiro", "Map/Castles/Hiro.gif", "Map/terri3.gif",
              "The fields around Hiro lie dry and brown, and its lord sits in a wooden pavilion. A careless spark would set the plain ablaze.",
              new Point(384, 74), new Point(352, 54), new Point(30, 60), CreateMap());
    }

    public int GetPort() {
        // Hiro is third in MapResourceSet's list, matching its terri3 picture.
        return 7103;
    }

    protected void CreateTroops() {
        AddTroop(TorchbearerTemplate.GetInstance());
        AddTroop(ZenArcherTemplate.GetInstance());
        AddTroop(ScoutTemplate.GetInstance());
    }

    protected void CreateEnemies() {
        AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 11), RoninCharacter.HIGH_AGGRESSION, new DefendPosition());
        AddEnemy(GuardTemplate.GetInstance(), new Point(31, 16), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        AddEnemy(GuardTemplate.GetInstance(), new Point(33, 16), RoninCharacter.MAX_AGGRESSION, new DefendPosition());
        // The two-point form passes no aggression or order, unlike the calls around it.
        AddEnemy(AshigaruTemplate.GetInstance(), new Point(10, 20), new Point(50, 20));
        AddEnemy(ArcherTemplate.GetInstance(), new Point(20, 30), RoninCharacter.MAX_AGGRESSION, new Ambush(new Point(20, 30), 10000));
        // Here the Pounce is wrapped in RespondToEnemy rather than given directly as in Daituko.
        AddEnemy(SamuraiTemplate.GetInstance(), new Point(44, 30), RoninCharacter.MAX_AGGRESSION, new RespondToEnemy(new Pounce(new Point(32, 40))));
    }

    private static short[] CreateMap() {
        short[] data = new short[WIDTH * HEIGHT];
        // This covers x 4 to 59 and rows 4 to 43, so every enemy point below lies on it.
        Fill(data, 4, 4, 56, 40, 137);      // dry grass
        // Put runs after Fill, so the pavilion is written last where the two overlap. The daimyo
        // at (32, 11) and the guards on row 16 stand by this spot.
        Put(data, 30, 10, PAVILION);
        return data;
    }
}
