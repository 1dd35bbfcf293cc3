/*
 * Applies one attack. The attacker, victim, damage, missile flag and target cell travel on the
 * wire, and each side lowers the victim's hit points, kept between 0 and the maximum. A victim
 * brought to 0 is cleared from the character map, and its owner's known-area map is updated at its
 * cell. The server then checks whether the victim's owner has lost.
 */
package dravanor.ronin.event;

import dravanor.ronin.Battle;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CharacterAttack extends Event
{
	private int miCharacterID;
	private int miVictimID;
	private int miDamage;
	private boolean mbMissle;
	private int miAttackX;
	private int miAttackY;
	private RoninCharacter mVictim;

	private static int smiClassID;

	protected int GetClassID()
	{
		return smiClassID;
	}

	protected void SetClassID(int pClassID)
	{
		smiClassID = pClassID;
	}

	public CharacterAttack()
	{
	}

	public CharacterAttack(int pCharacterID, int pVictimID, int pDamage,
							boolean pMissle, int pAttackX, int pAttackY)
	{
		miCharacterID = pCharacterID;
		miVictimID = pVictimID;
		miDamage = pDamage;
		mbMissle = pMissle;
		miAttackX = pAttackX;
		miAttackY = pAttackY;
	}


	protected void PackMe(DataOutputStream pOut) throws IOException
	{
		pOut.writeInt(miCharacterID);
		pOut.writeInt(miVictimID);
		// Damage and target coordinates are written as shorts, so values outside -32768..32767
		// wrap.
		pOut.writeShort(miDamage);
		pOut.writeShort(miAttackX);
		pOut.writeShort(miAttackY);
		pOut.writeBoolean(mbMissle);
	}

	protected void UnPackMe(DataInputStream pIn) throws IOException
	{
		miCharacterID =pIn.readInt();
		miVictimID =pIn.readInt();
		miDamage = pIn.readShort();
		miAttackX = pIn.readShort();
		miAttackY = pIn.readShort();
		mbMissle = pIn.readBoolean();
	}

	public void UpdateState(BattleState pState)
	{
		// Integer.MIN_VALUE is the empty-cell marker also used in the character map, so here it
		// means no victim; zero damage changes nothing.
		if(miVictimID != Integer.MIN_VALUE && miDamage != 0)
		{
			mVictim = pState.GetCharacters().FindCharacter(miVictimID);
			if(mVictim!= null)
			{
				// Clamped to [0, max]: 5 HP taking 8 damage ends at 0, and 70 HP taking -20 with a
				// maximum of 80 ends at 80.
				mVictim.SetHitPoints(
						Math.min(Math.max(0,
						mVictim.GetHitPoints() - miDamage),
						mVictim.GetMaxHitPoints()
						)
						);
				if(mVictim.GetHitPoints() == 0)
				{
					Point here = mVictim.GetPosition();
					int map[][] = pState.GetCharacterMap();
					// Clears the cell only if it still holds this victim's ID, so another
					// character on that cell is left in place.
					if(map[here.y][here.x] == mVictim.GetID()) {
						map[here.y][here.x] = Integer.MIN_VALUE;}
					//-------
					// Clear the fog as well, in case there are still other characters there
					//
					pState.FindPlayerBattleState(mVictim.GetOwnerID()).GetKnownAreaMap()
							.Update(mVictim, false, true, mVictim.GetPosition().x, mVictim.GetPosition().y);
				}
			}
		}
	}

	public void UpdateDisplay(Battle pBattle)
	{
		// Negative damage (healing) changes the state but shows no attack.
		if(miDamage>=0)
       		pBattle.DisplayAttack(miCharacterID, miVictimID, miAttackX,
									miAttackY, mbMissle);
	}

	public void UpdateServer(BattleServer pServer)
	{
       super.UpdateServer(pServer);
	   // mVictim was set by UpdateState inside super.UpdateServer, so this check sees the hit
	   // points after the attack.
	   if(mVictim != null && mVictim.GetHitPoints() == 0)
          	pServer.CheckLoser(mVictim);
	}
}
