/*
 * Describes the Torchbearer character type: the constructor fixes its stats, card, image and
 * description and registers the Burn special order, and the template builds new Torchbearers and
 * copies existing ones. GetInstance builds one shared instance on first use, and ShutDown drops it
 * so the next call builds a fresh one.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Burn;

import java.net.MalformedURLException;

public class TorchbearerTemplate extends Template
{
	/**
	 * Shared instance; null until the first GetInstance and again after ShutDown.
	 */
	private static Template smInstance;

	public TorchbearerTemplate()
	{
		super(	"Torchbearer",					//CharacterName
				3,								//Speed
				5,								//MaxMove
				5,								//Size
				20,								//Stamina
				80,								//Vitality
				2,								//AttackDamage
				8,								//AttackRadius
				"Cards/Torchbearer.gif",		//CardName
				"Scou",							//ImageName
				"An ashigaru with a purpose, this professional arsonist is " +
				"skilled at burning away the enemy defenses. And he makes " +
				"an excellent companion for Toki Yorito.");		//Description

		AddSpecialOrder(new Burn());
		mCode = "TORCHBEARER";

	}

	public RoninCharacter CreateCharacter(Player pOwner)
			throws MalformedURLException
	{
		return new Torchbearer(this, pOwner);
	}

	public RoninCharacter CopyCharacter(RoninCharacter pCharacter)
	{
		// The cast throws ClassCastException if pCharacter is not a Torchbearer.
		return new Torchbearer((Torchbearer) pCharacter);
	}
	
	public static Template GetInstance()
	{
		if(smInstance == null)
			smInstance = new TorchbearerTemplate();

		return smInstance;
	}
	
    public static void ShutDown()
    {
    	smInstance = null;
    }
}
