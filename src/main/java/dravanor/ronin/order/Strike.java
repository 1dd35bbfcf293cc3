package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.event.CharacterAttack;

import java.awt.Point;
import java.io.IOException;
import java.util.Random;

/**
 * Base of the orders that strike a character within GetMinDistance to GetMaxDistance tiles.
 */
public abstract class Strike extends Order
{
	private static Random smRandom = new Random();

	public static final String GOAL = "Strike";

	public String GetGoal()
	{
		return GOAL;
	}

	public int GetFlags()
	{
		// One strike at a character inside the distance bounds.
		return TC_CHARACTER | TC_BOUNDED | EPHEMERAL;
	}

	/*
		Strikes the target character if it is alive and in range. Returns the delay, or 0 when
		nothing was struck.
	*/
	public int Update(RoninCharacter character, BattleServer server) throws IOException
	{
		RoninCharacter victim = server.GetBattleState().GetCharacters().FindCharacter(mTarget.GetCharacterID());

		if(victim == null || victim.GetHitPoints() == 0)
			return 0;

		int iRange = GetRange(character, victim);
		if(iRange < GetMinDistance() || iRange > GetMaxDistance())
			return 0;

		DoStrike(character, victim, server);
		return GetDelayEstimate();
	}

	private static int GetRange(RoninCharacter character, RoninCharacter victim)
	{
		Point p = character.GetPosition();
		Point q = victim.GetPosition();

		return Math.max(Math.abs(p.x - q.x), Math.abs(p.y - q.y));
	}

	/*
		Hits with odds attack skill : defend skill and damage between the attacker's current
		minimum and maximum. A miss is raised as damage 0.
	*/
	protected void DoStrike(RoninCharacter attacker, RoninCharacter victim, BattleServer server)
	{
		int iAttack = attacker.GetAttackSkill();
		int iDamage = 0;

		if(Math.abs(smRandom.nextInt() % (iAttack + victim.GetDefendSkill())) < iAttack)
			iDamage = attacker.GetMinDamage() +
				Math.abs(smRandom.nextInt() % (attacker.GetMaxDamage() - attacker.GetMinDamage() + 1));

		Point p = victim.GetPosition();
		server.HandleEvent(new CharacterAttack(attacker.GetID(), victim.GetID(), iDamage,
			GetRange(attacker, victim) > 1, p.x, p.y));
	}
}
