/*
 * Describes the archer Toki Yorito: speed 1, size and vitality 100, and two special orders, plain
 * and flaming arrows. Only the template data and a shared instance live here. GetInstance builds
 * that instance on first use, and ShutDown clears it so the next call creates another.
 */
package dravanor.ronin.character;

import dravanor.ronin.order.ShootArrow;
import dravanor.ronin.order.ShootFlamingArrow;

public class ZenArcherTemplate extends Template
{
	/**
	 * Null until the first GetInstance and again after ShutDown.
	 */
	private static Template smInstance;

	public ZenArcherTemplate()
	{
		super(	"Archer Toki Yorito",			//CharacterName
				1,								//Speed
				10,								//MaxMove
				100,								//Size
				10,								//Stamina
				100,								//Vitality
				2,								//AttackDamage
				11,								//AttackRadius
				"Cards/Toki.gif",				//CardName
				"Arch",							//ImageName
				"Trained eleven years at the Bishamon Monastery in absolute " +
				"silence.  Very slow to shoot, but his arrow always finds " +
				"its mark.");		//Description

		AddSpecialOrder(new ShootArrow());
		AddSpecialOrder(new ShootFlamingArrow());
		mCode = "TOKI";
	}

	public static Template GetInstance()
	{
		if(smInstance == null)
			smInstance = new ZenArcherTemplate();

		return smInstance;
	}

    public static void ShutDown()
    {
    	smInstance = null;
    }
}
