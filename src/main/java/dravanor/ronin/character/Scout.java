/*
 * Scout moves onto swim-only squares with a swim animation and a fixed move time, while every
 * other move falls back to the base walking behaviour with its direction sequences.
 */
package dravanor.ronin.character;

import dravanor.gawk.AnimationSequence;
import dravanor.ronin.Player;
import dravanor.ronin.terrain.TerrainElement;
import dravanor.util.IntegerMapping;

import java.awt.Point;
import java.net.MalformedURLException;

public class Scout extends RoninCharacter
{

	private static final String	SWIM_ANIMATION_NAME	= "Swim";

	public Scout(Template t, Player p)
		throws MalformedURLException
	{

		super(t, p);
	}

	public Scout(Scout s)
	{

		super(s);
	}

	// -------------------
	// Factory Methods
	// -------------------
	protected void CreateAnimation(IntegerMapping colorMap)
		throws MalformedURLException
	{
		// Call super
		super.CreateAnimation(colorMap);

		// Add extra sequence
		mAnimation.AddSequence(new AnimationSequence(SWIM_ANIMATION_NAME, "Chars/ScouSwim", 0, 0, false, 1, 0,
													 colorMap, null, 0));
	}
	public void SetPosition(Point p)
	{
		// Reads the castle's mask at the target square, so a battle node must already be set
		// through SetBattleNode.
		int iMask = mBattleNode.GetBattleState().GetCastle().GetTraversalMask(p.x, p.y);
		// SWIMABLE alone marks water that can only be crossed by swimming
		if ((iMask & miTraversalMask) == TerrainElement.SWIMABLE) {
			mPosition.x = p.x;
			mPosition.y = p.y;

			// Unlike the base move, the delay is the full DEFAULT_DELAY, not DEFAULT_DELAY /
			// speed: with speed 3 a walk step takes 333 ms but a swim step 1000 ms.
			mMobileGadget.SetDestination(mPosition.x << 5, mPosition.y << 5, DEFAULT_DELAY);
			mAnimation.SetCurrentSequence(SWIM_ANIMATION_NAME, true);
		} else {
			// Any other overlap, including a square that also shares a walking bit, takes the base
			// path.
			super.SetPosition(p);
		}
	}
}
