/*
 * Walks a character back and forth between where it stood at its first update and the target
 * point, breaking off to attack the closest sensed enemy. Each Update hands control to a
 * sub-order: a pending Attack first, otherwise the current Move leg. When no leg is active it
 * starts the next leg and returns TURN_AROUND_TIME.
 */
package dravanor.ronin.order;

import dravanor.ronin.BattleServer;
import dravanor.ronin.character.RoninCharacter;

import java.awt.Point;
import java.io.IOException;

public class Patrol extends Behavior
{
	public static final String NAME = "Patrol";
	private static final int TURN_AROUND_TIME = 2000;
	/**
	 * Static, so it is shared by every Patrol instance.
	 */
	private static int smiClassID;
	private Point mP1;
	private Point mP2;
	private Move mMove;
	private Attack mAttack;
	private boolean mbGoTo1;
	
	public int GetFlags()
	{
		return PERMANENT | TC_POINT;	
	}
	
	public String GetName()
	{
		return NAME;	
	}
	
	protected int GetClassID()
	{
		return smiClassID;
	}
	
	protected void SetClassID(int iClassID)
	{
		smiClassID = iClassID;	
	}

	public int Update(RoninCharacter character, BattleServer server) throws IOException
	{
		// The endpoints are fixed on the first Update, because the character's start position is
		// only known here.
		if(mP1 == null)
		{
			Point position = character.GetPosition();
			mP1 = new Point(position.x, position.y);
			mP2 = new Point(mTarget.GetX(), mTarget.GetY());
		}
		
		RoninCharacter closestEnemy = ComplexOrder.GetClosestEnemy(character, server);
		
		// A new Attack is made only when the closest enemy differs from the current victim, so an
		// attack on the same victim keeps its state; the move is dropped so the patrol starts a
		// fresh leg after the fight.
		if(closestEnemy != null && (mAttack == null || mAttack.mVictim != closestEnemy))
		{
			mAttack = new Attack();
			mAttack.Init(miCharacterID, new OrderTarget(closestEnemy));
			mMove = null;
		}
		
		if(mAttack != null)
		{
			if(!mAttack.mbDone)
			{
				return mAttack.Update(character, server);
			}
			else
			{
				mAttack = null;
			}
		}
		
		// mbGoTo1 starts false, so the first leg heads to the target point mP2 and the next leg
		// returns to mP1.
		if(mMove == null || mMove.IsDone())
		{
			Point dest;
			
			if(mbGoTo1)
				dest = mP1;
			else
				dest = mP2;
			
			mMove = new Move();
			mMove.Init(
					miCharacterID,
					new OrderTarget((short) dest.x,(short) dest.y));
			
			mbGoTo1 = !mbGoTo1;
			return TURN_AROUND_TIME;
		}

		return mMove.Update(character, server);
	}

	/**
	 * Dropping both sub-orders makes the next Update start a new leg; the endpoints are kept.
	 */
	public void Interrupt()
	{
		mMove = null;
		mAttack = null;
	}

	/**
	 * The clone has no target or endpoints, so Init must run before it is updated.
	 */
	public Order Clone()
	{
		return new Patrol();
	}

}
