/*
 * Describes the Umakai character: fixed stats with an attack radius of zero, no special orders,
 * and factory methods for new and copied Umakai. GetInstance builds a single instance on first
 * use, and ShutDown clears it so the next call builds a fresh one.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;

import java.net.MalformedURLException;

public class UmakaiTemplate extends Template
{
	/**
	 * Null until the first GetInstance and again after ShutDown.
	 */
	private static Template	smInstance;

	public UmakaiTemplate()
	{
		super(	"Umakai",						//CharacterName
				3,								//Speed
				5,								//MaxMove
				5,								//Size
				20,								//Stamina
				80,								//Vitality
				3,								//AttackDamage
				0,								//AttackRadius
				"Cards/younglord.gif",			//CardName
				"Scou",							//ImageName
				"The eleven year old Umakai is the rightful ruler of the " +
				"Kokushu, in the absence of his father.");		//Description

		mCode = "UMAKAI";
	}

	public RoninCharacter CreateCharacter(Player pOwner)
		throws MalformedURLException
	{
		return new Umakai(this, pOwner);
	}

	public RoninCharacter CopyCharacter(RoninCharacter pCharacter)
	{
		// The cast throws ClassCastException for any other character type.
		return new Umakai((Umakai) pCharacter);
	}

	public static Template GetInstance()
	{
		if(smInstance == null)
			smInstance = new UmakaiTemplate();

		return smInstance;
	}
	
    public static void ShutDown()
    {
    	smInstance = null;
    }
}
