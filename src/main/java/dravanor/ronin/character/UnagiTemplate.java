/*
 * Describes Unagi the Eel: fixed stats, card, image and description, with Swim as her only special
 * order, and factory methods that build new Unagi characters or copy existing ones. GetInstance
 * builds one shared instance on first use, and ShutDown clears it so the next call builds another.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Swim;

import java.net.MalformedURLException;

public class UnagiTemplate extends Template
{
	/**
	 * Null until the first GetInstance and again after ShutDown.
	 */
	private static Template smInstance;

	public UnagiTemplate()
	{
		super(	"Unagi the Eel",				//CharacterName
				3,								//Speed
				5,								//MaxMove
				5,								//Size
				20,								//Stamina
				80,								//Vitality
				3,								//AttackDamage
				12,								//AttackRadius
				"Cards/unagi.gif",				//CardName
				"Scou",							//ImageName
				"As a young pearl-diver, Unagi developed unmatched diving " +
				"skills.  She can swim virtually undetected while holding " +
				"her breath, and is an accomplished assassin.");		//Description

		AddSpecialOrder(new Swim());
		mCode = "UNAGI";
	}

	public RoninCharacter CreateCharacter(Player pOwner)
	        throws MalformedURLException
	{
		return new Unagi(this, pOwner);
	}

	public RoninCharacter CopyCharacter(RoninCharacter pCharacter)
	{
		// The cast throws ClassCastException if pCharacter is not an Unagi.
		return new Unagi((Unagi) pCharacter);
	}

	public static Template GetInstance()
	{
		if(smInstance == null)
			smInstance = new UnagiTemplate();

		return smInstance;
	}
	
    public static void ShutDown()
    {
    	smInstance = null;
    }
}
