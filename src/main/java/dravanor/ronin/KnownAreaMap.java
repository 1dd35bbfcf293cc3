package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.BitArray;
import dravanor.util.RadialTree;

import java.awt.Point;
import java.util.Enumeration;

/**
 * Fog of war for one player. A tile is visible while at least one of the player's characters has
 * it in sight, known once it has ever been visible, and changed when its visibility flips.
 * Castle walls (Castle.Get) stop the line of sight.
 */
public class KnownAreaMap {
	private Castle mCastle;
	private int[][] mSightCount;
	private BitArray mKnown;
	private BitArray mChanged;
	private RadialTree mSight;
	
	private static final int SIGHT_RADIUS = 7;
	
	public KnownAreaMap(Castle aCastle) {
		mCastle = aCastle;
		mSightCount = new int[aCastle.GetHeight()][aCastle.GetWidth()];
		mKnown = new BitArray(aCastle.GetWidth(), aCastle.GetHeight());
		mChanged = new BitArray(aCastle.GetWidth(), aCastle.GetHeight());
		mSight = new RadialTree(SIGHT_RADIUS);
	}
	
	/**
	 * Withdraws the character's sight from (anOldX, anOldY) unless it was just added, then adds it
	 * at the character's position unless it was removed.
	 */
	public void Update(RoninCharacter aCharacter, boolean bAdded, boolean bRemoved, int anOldX, int anOldY) {
		if (!bAdded) AddSight(anOldX, anOldY, -1);
		if (!bRemoved) AddSight(aCharacter.GetPosition().x, aCharacter.GetPosition().y, 1);
	}
	
	private void AddSight(int aX, int aY, int aDelta) {
		Enumeration aPointEnum = mSight.GetEnumeration(mCastle, aX, aY, SIGHT_RADIUS);
		while (aPointEnum.hasMoreElements()) {
			Point aPoint = (Point) aPointEnum.nextElement();
			int x = aX + aPoint.x;
			int y = aY + aPoint.y;
			if (x >= 0 && y >= 0 && x < mCastle.GetWidth() && y < mCastle.GetHeight()) {
				// Only a tile turning visible or hidden needs redrawing.
				if (mSightCount[y][x] == 0 || mSightCount[y][x] + aDelta == 0) mChanged.Set(x, y);
				mSightCount[y][x] += aDelta;
				mKnown.Set(x, y);
			}
		}
	}
	
	public boolean IsVisible(int x, int y) { return mSightCount[y][x] > 0; }
	public boolean IsKnown(int x, int y) { return mKnown.Get(x, y); }
	public boolean HasChanged(int x, int y) { return mChanged.Get(x, y); }
	public void ClearChanged(int x, int y) { mChanged.Clear(x, y); }
	public void SetChanged(int x, int y) { mChanged.Set(x, y); }
}
