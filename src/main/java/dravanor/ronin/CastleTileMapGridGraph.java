/*
 * Prices each map tile for one character's path search. A tile whose traversal mask shares no bit
 * with the character's returns -1, a tile holding a character costs the obstruction cost, and any
 * other tile costs 2.
 */
package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.RectGridGraph;

import java.awt.Point;

/**
 * A RectGridGraph implementation which can generate node cost configurations
 * based on the map, selected object, obstructions, etc
 */
public class CastleTileMapGridGraph implements RectGridGraph {
  private RoninCharacter mCharacter;
  private Castle mCastle;
  private int[][] mCharacterMap;
  private int miObstructionCost;

  private static final int DEFAULT_OBSTRUCTION_COST = 16;
  private static final int COST = 2;

  public CastleTileMapGridGraph(RoninCharacter aCharacter, Castle aCastle, int[][] aCharacterMap) {
	  this(aCharacter,aCastle,aCharacterMap,DEFAULT_OBSTRUCTION_COST);
  }

  public CastleTileMapGridGraph(RoninCharacter aCharacter, Castle aCastle, int[][] aCharacterMap, int iObstructionCost) {
	mCharacter = aCharacter;
	mCastle = aCastle;
	mCharacterMap = aCharacterMap;
	miObstructionCost = iObstructionCost;
  }

  public int GetWidth() { return mCastle.GetWidth(); }
  public int GetHeight() { return mCastle.GetHeight(); }

  public int GetCost(Point aPoint) {
    if ((mCastle.GetTraversalMask(aPoint.x, aPoint.y) & mCharacter.miTraversalMask) == 0) return -1;
	// Any occupied tile counts, the character's own included, since IDs are not compared; a null
	// map skips the check. By default an occupied tile costs 16, as much as eight free steps.
	if (mCharacterMap != null && mCharacterMap[aPoint.y][aPoint.x] != Integer.MIN_VALUE) return miObstructionCost;
    return COST;
  }

}
