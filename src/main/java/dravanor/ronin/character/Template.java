/*
 * Describes a character type: base stats, image names, description, code and optional special
 * orders, which RoninCharacter's constructor copies into each new character. Subclasses override
 * CreateCharacter and CopyCharacter so RoninCharacter.Copy returns the right subclass; the base
 * versions build plain RoninCharacters. The Samurai and Scout templates keep one shared instance
 * each, so changing a field here affects every later character of that type.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;

import java.net.MalformedURLException;

public class Template {

	// State properties
	public String			mName;
	public int				miMinDamage;
	public int				miMaxDamage;
	public int				miAttackSkill;
	public int				miDefendSkill;
	public int				miHitPointMax;
	public int				miSpeed;
	public int				miCost;
	public String			mCardImageName;
	public String			mImageNameBase;
	/**
	 * Stays null until AddSpecialOrder runs; the character constructor skips a null list.
	 */
	public OrderList	mSpecialOrderList;
	public String			mDescription;
	public String			mCode; // Used for communication

	/**
	 * Text built on the first toString call and reused afterwards.
	 */
	private String		mInfoString;

	/**
	 * Package-private, so only classes in this package can define character types.
	 */
	Template(String sName, int iMinDamage, int iMaxDamage, int iAttackSkill, int iDefendSkill,
					 int iHitPointMax, int iSpeed, int iCost, String sCardImageName,
					 String sImageNameBase, String sDescription) {
		mName = sName;
		miMinDamage = iMinDamage;
		miMaxDamage = iMaxDamage;
		miAttackSkill = iAttackSkill;
		miDefendSkill = iDefendSkill;
		miHitPointMax = iHitPointMax;
		miSpeed = iSpeed;
		miCost = iCost;
		mCardImageName = sCardImageName;
		mImageNameBase = sImageNameBase;
		mDescription = sDescription;
	}

	// To be called by subclass only
	void AddSpecialOrder(Order o) {
		// Created lazily, so types without special orders keep a null list.
		if (mSpecialOrderList == null) {
			mSpecialOrderList = new OrderList();
		}
		mSpecialOrderList.AddOrder(o);
	}

	// Virtual function
	public RoninCharacter CreateCharacter(Player player)
		throws MalformedURLException {

		return new RoninCharacter(this, player);
	}

	// Virtual function
	public RoninCharacter CopyCharacter(RoninCharacter rc) {

		// Todo: Put compiler flag for heterogeneous factory
		return new RoninCharacter(rc);
	}

	public String toString() {

		// Built once, so later changes to the public stat fields never show in the text.
		if (mInfoString == null) {
			mInfoString = " Attack Skill: " + miAttackSkill +
						  "\n Defend Skill: " + miDefendSkill +
						  "\n Speed: " + miSpeed +
						  "\n Damage: " + miMinDamage + "-" + miMaxDamage +
						  "\n Life: " + miHitPointMax +
						  "\n Cost: " + miCost + " koku\n\n" + mDescription;
		}
		return mInfoString;
	}

}
