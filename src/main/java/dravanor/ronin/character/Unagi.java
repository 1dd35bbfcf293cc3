/*
 * A character that hides in water. On cells whose traversal bits, masked with her own, equal
 * exactly SWIMABLE, she plays a swim animation and can be seen only from an adjacent cell.
 * Elsewhere she moves and is seen like any other character. SetPosition and CanBeSeenBy both read
 * the castle through mBattleNode, so the battle node must be set before either is called.
 */
package dravanor.ronin.character;

import dravanor.gawk.AnimationSequence;
import dravanor.ronin.Player;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

public class Unagi extends RoninCharacter
{
	private final static String SWIM_ANIMATION_NAME = "Swim";
	public Unagi(Template pTemplate, Player pOwner)
				throws MalformedURLException
	{
		super(pTemplate, pOwner);
	}

	public Unagi(Unagi pUnagi)
	{
		super(pUnagi);
	}

	public boolean CanBeSeenBy(RoninCharacter pWhom)
	{
		if(  (mBattleNode.GetBattleState().GetCastle().GetTraversalMask(mPosition.x, mPosition.y)
				& miTraversalMask) != TerrainElement.SWIMABLE)
			return true;

		else
		{
			Point here = GetPosition();
			Point there = pWhom.GetPosition();
			// Chebyshev distance must be exactly 1: a viewer at (5,3) sees her at (4,4), one at
			// (6,4) does not, and a viewer on her own cell (distance 0) does not either.
			if(Math.max(Math.abs(here.x-there.x), Math.abs(here.y-there.y)) == 1)
				return true;
			else
				return false;
		}
	}

	protected void CreateAnimation(IntegerMapping pMapping)
		throws MalformedURLException
	{
		super.CreateAnimation(pMapping);

		// Adds the swim sequence to the base sequences so SetPosition can switch to it by name.
		mAnimation.AddSequence(
			new AnimationSequence(	SWIM_ANIMATION_NAME,
								"Chars/ScouSwim",
								0,
								0,
								false,
								1,
								0,
								pMapping,
								null,
								0));
	}

    public void SetPosition(Point pPosition)
    {
	    if(	(mBattleNode.GetBattleState().GetCastle().GetTraversalMask(pPosition.x, pPosition.y)
				& miTraversalMask) == TerrainElement.SWIMABLE)
		{
			mPosition.x = pPosition.x;
			mPosition.y = pPosition.y;
			// Cell coordinates shift left by 5 to give pixels, 32 per cell, so cell (3,2) heads to
			// (96,64).
			mMobileGadget.SetDestination(mPosition.x<<5, mPosition.y<<5, DEFAULT_DELAY);
			mAnimation.SetCurrentSequence(SWIM_ANIMATION_NAME, true);
		}

		else
			super.SetPosition(pPosition);
    }
}
