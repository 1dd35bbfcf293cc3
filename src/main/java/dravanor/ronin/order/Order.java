package dravanor.ronin.order;

import dravanor.gawk.Gadget;
import dravanor.io.BadMessageRecipientException;
import dravanor.io.Message;
import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.gui.MenuItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Base of every order. It is a Message, so it can be packed, sent and then run on the server
 * through Execute.
 */
public abstract class Order extends Message
{
	protected int miCharacterID;
	protected OrderTarget mTarget;
	protected String mImageName;
	protected String mRollOverImageName;

	public abstract String GetName();
	public abstract String GetGoal();
	public abstract Order Clone();
	
	public abstract int Update(RoninCharacter whichCharacter, BattleServer whichServer) throws IOException;
	
	/*
		Specifies what kind of target is needed for the order.  These flags are:
		
			TC_POINT - Order requires a point to be clicked as a target.
			TC_BOUNDED - Order requires a bounded region to be clicked as a target.
			TC_POINT_PAIR - Order requires two points to be clicked as a target.
			TC_CHARACTER - Order requires a character to be clicked as a target.
			TC_GROUP - Order requires the clicking of several characters as a target.
			TC_NONE - Order requires no target.
	*/
	public static final int TC_POINT = 1;
	/**
	 * These are bit flags that GetFlags combines with |, and each value must stay a distinct power
	 * of two.
	 */
	public static final int TC_BOUNDED = 2;
	public static final int TC_POINT_PAIR = 4;
	public static final int TC_CHARACTER = 8;
	public static final int TC_GROUP = 0x10;
	public static final int TC_NONE = 0x20;
	
	/*
		Specifies if order is a character's and or a group's only.
	*/
	public static final int PRIVATE = 0x40;
	
	/*
		Specifies if an order is permanent.
	*/
	public static final int PERMANENT = 0x80;
	
	/*
		Specifies if an order is ephemeral.
	*/
	public static final int EPHEMERAL = 0x100;
	
	/*
		Specifies orders that are only kept in a merged list when both lists contain them.
	*/
	public static final int MATCH_REQUIRED = 0x200;
	
	public static final int DEFAULT_DELAY = 500;
	public static final int DEFAULT_ENERGY = 0;
	public static final int DEFAULT_DANGER = 0;
	
	/*
		The following defaults specify what range of values a character should keep
		with a target.
	*/
	public static final int DEFAULT_MIN_DISTANCE = 1;
	public static final int DEFAULT_MAX_DISTANCE = 1;
	
	/*
		Lets each character know what game units distance it can sense enemies in.
	*/
	public static final int SENSING_RANGE = 5;
	
	private static final int MIDDLE_TIME = 50;
	private static final int EXTRA_MENU_WIDTH = 16;
	
	/*
		Flags for character behaviors, like targeting, cost, importance, etc.
	*/
	public int GetFlags()
	{
		// The default is a single point target. Every Is... accessor reads this value, so an
		// override must return every bit it wants reported.
		return TC_POINT;	
	}
	
	/*
		Specifies how long it will take to complete this action.
	*/
	public int GetDelayEstimate()
	{
		return DEFAULT_DELAY;
	}
	
	/*
		Specifies how much energy it will cost to complete this action.
	*/
	public int GetEnergyEstimate()
	{
		return DEFAULT_ENERGY;	
	}
	
	/*
		Specifies the danger level of this action.
	*/
	public int GetDangerEstimate()
	{
		return DEFAULT_DANGER;	
	}
	
	/*
		Tells us how close or far we can be for this.
	*/
	public int GetMinDistance()
	{
		return DEFAULT_MIN_DISTANCE;	
	}
	
	public int GetMaxDistance()
	{
		return DEFAULT_MAX_DISTANCE;	
	}
	
	/*
		Sometimes an order may have special code to undo itself otherwise
		for environment conditions.  This code is placed here, if anywhere.
	*/
	public void Interrupt()
	{
	}
	
	/*
		Accessor method to see if this order targets a bounded region.
	*/
	public boolean IsBounded()
	{
		if((GetFlags()&Order.TC_BOUNDED) == 0)
			return false;
			
		return true;
	}

	/*
		Accessor method to see if this order is ephemeral.
	*/
	public boolean IsEphemeral()
	{
		if((GetFlags()&Order.EPHEMERAL) == 0)
			return false;
			
		return true;
	}

	/*
		Accessor method to see if this order must be present in both lists
		to survive a merge.
	*/
	public boolean IsMatchRequired()
	{
		if((GetFlags()&Order.MATCH_REQUIRED) == 0)
			return false;
			
		return true;
	}

	/*
		Accessor method to see if this order is permanent.
	*/
	public boolean IsPermanent()
	{
		if((GetFlags()&Order.PERMANENT) == 0)
			return false;
			
		return true;
	}

	/*
		Accessor method to see if this order is private.
	*/
	public boolean IsPrivate()
	{
		if((GetFlags()&PRIVATE) == 0)
			return false;
			
		return true;
	}
	
	/*
		Allows orders to have private, preserved data. 
	*/
	protected void PackMe(DataOutputStream ioDataOut) throws IOException
	{
		// Wire layout is the int character ID followed by the target's fields. UnPackMe reads them
		// back in this order, and subclasses append their own fields after calling super. mTarget
		// must be set through Init first.
		ioDataOut.writeInt(miCharacterID);
		mTarget.PackMe(ioDataOut);
	}
	
	protected void UnPackMe(DataInputStream ioDataIn) throws IOException
	{
		miCharacterID = ioDataIn.readInt();
		// A fresh target is made on every unpack, so unpacked orders never share one.
		mTarget = new OrderTarget();
		mTarget.UnPackMe(ioDataIn);
	}
	
	/*
		On the server, makes this order the current order of its character.
	*/
	public void Execute(Object whichRecipient) throws IOException
	{
		// Only a BattleServer may run an order; any other recipient throws.
		if(whichRecipient instanceof BattleServer)
		{
			BattleServer theServer = (BattleServer)whichRecipient;
			RoninCharacter character = theServer.GetBattleState().GetCharacters().
					FindCharacter(miCharacterID);

			// An order whose character ID is not on the battlefield is dropped without error.
			if(character != null)
				character.SetCurrentOrder(this);
		}
		else
		{
			// Should not get here otherwise
			throw new BadMessageRecipientException(getClass(), whichRecipient.getClass());
		}
	}

	/**
	 * Must be called before PackMe, and before any Update that reads mTarget.
	 */
	public void Init(int iCharacterID, OrderTarget theTarget)
	{
		miCharacterID = iCharacterID;
		mTarget = theTarget;
	}

	public Gadget GetGadget()
	{
		Gadget item = MenuItem.Create(GetName());
		// The order is stored as the item's tag so that whoever handles the item can get it back.
		item.SetTag(this);
		
		return item;
	}
}
