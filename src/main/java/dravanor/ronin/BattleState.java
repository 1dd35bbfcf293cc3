/*
 * Holds the battle's characters and a per-tile grid of character IDs, in which Integer.MIN_VALUE
 * marks a free tile. It also keeps one PlayerBattleState per owner, whose known-area map is
 * updated as characters arrive, move or change hands. AddCharacter suppresses duplicates by ID,
 * reuses cached objects, can find a free tile near the castle entrance, then marks the grid and
 * creates the owner's state on demand.
 */
package dravanor.ronin;

import dravanor.graphics.TileMap;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.LinkedList;

import java.awt.Point;
import java.util.Enumeration;

public class BattleState {
	private CharacterSet mCharacters;
	private Castle mCastle;
	private TileMap mMap;
	private int[][] mCharacterMap;
	/**
	 * Characters seen before; AddCharacter reuses the cached object with a matching ID in place of
	 * the incoming one.
	 */
	public CharacterSet mCharacterCache;
	private LinkedList mPlayerStateList;
	
	public BattleState(Castle theCastle, int aPlayerID) {
		mCharacters = new CharacterSet();
		mCharacterCache = new CharacterSet();
		mCastle = theCastle;
		mMap = mCastle.mTileMap;
		mPlayerStateList = new LinkedList();
		// The given player's state exists from the start, before that player owns any character.
		mPlayerStateList.Add(new PlayerBattleState(aPlayerID, this));
		Init();
	}
	
	public CharacterSet GetCharacters() { return mCharacters; }
	public Castle GetCastle() { return mCastle; }
	public TileMap GetMap() { return mMap; }
	public int[][] GetCharacterMap() { return mCharacterMap; }
	
	private void Init() {
		mCharacterMap = new int[mMap.GetHeight()][mMap.GetWidth()];
		for (int y = 0; y < mMap.GetHeight(); y++)
			for (int x = 0; x < mMap.GetWidth(); x++) 
				mCharacterMap[y][x] = Integer.MIN_VALUE;
	}
	
	public boolean IsOccupied(Point aPoint) {
		if (mCharacterMap[aPoint.y][aPoint.x] == Integer.MIN_VALUE) return false;
		return true;
	}
	public RoninCharacter AddCharacter(RoninCharacter aCharacter, boolean bAllowPositionFind) {
		RoninCharacter aTempCharacter;
		
		/** first compare to master character list to suppress duplicates */
		Enumeration aCharEnum = mCharacters.GetEnumeration();
		while (aCharEnum.hasMoreElements()) {
			aTempCharacter = (RoninCharacter) aCharEnum.nextElement();
			// A character already present is returned as is, without moving it or touching the
			// grid.
			if (aTempCharacter.miID == aCharacter.miID) return aTempCharacter;
		}

		aCharEnum = mCharacterCache.GetEnumeration();
		while (aCharEnum.hasMoreElements()) {
			aTempCharacter = (RoninCharacter) aCharEnum.nextElement();
			if (aTempCharacter.miID == aCharacter.miID) {
				// The incoming position is kept and given to the cached object, which stands in
				// for the incoming one from here on.
				Point aPoint = new Point(aCharacter.GetPosition().x, aCharacter.GetPosition().y);
				aCharacter = aTempCharacter;
				aCharacter.InitPosition(aPoint);
				break;
			}				
		}
		
		/** then add it to the big map */
		if (bAllowPositionFind) {
		
			int aWidth = mCastle.mTileMap.GetWidth();
			int aHeight = mCastle.mTileMap.GetHeight();
			
			/** try to start at the entrance and pick a bunch of character-less locations therearound */
			boolean aPositionFound = false;
			// Scans a 4 by 4 block rightwards and upwards from the entrance, row by row: with the
			// entrance at (10,5) it tries (10,5) to (13,5), then (10,4) to (13,4), and so on up to
			// (13,2), skipping tiles off the map.
			for (int j = 0; j < 4 && !aPositionFound; j++)
				for (int i = 0; i < 4 && !aPositionFound; i++) {
					int aLocationX = mCastle.mEntrance.x + i;
					int aLocationY = mCastle.mEntrance.y - j;
					if (aLocationX >= 0 && aLocationY >= 0 && aLocationX < aWidth && aLocationY < aHeight) {
						if (!IsOccupied(new Point(aLocationX, aLocationY))) {
							aCharacter.InitPosition(new Point(aLocationX, aLocationY));
							aPositionFound = true;
						}
					}
				}
			
			/** settle for the first character-less location on the map */
			if (!aPositionFound) {
				// If every tile is taken, the character keeps its old position.
				for (int y = 0; y < aHeight && !aPositionFound; y++)
					for (int x = 0; x < aWidth && !aPositionFound; x++) 
						if (!IsOccupied(new Point(x, y))) {
							aCharacter.SetPosition(new Point(x, y));
							aPositionFound = true;
						}
			}
			
		}

		Point aPoint = aCharacter.GetPosition();
		// The tile is marked even when no free one was found, which overwrites any ID already
		// there.
		mCharacterMap[aPoint.y][aPoint.x] = aCharacter.GetID();
		aCharacter.mLastDisplayedPosition.x = aPoint.x;
		aCharacter.mLastDisplayedPosition.y = aPoint.y;
		mCharacters.Add(aCharacter);
		
		int anOwnerID = aCharacter.GetOwnerID();
		PlayerBattleState aPBS = FindPlayerBattleState(anOwnerID); 
		// An owner seen for the first time gets a new state, so FindPlayerBattleState finds one
		// for every character added here.
		if (aPBS == null) {
			aPBS = new PlayerBattleState(anOwnerID, this);
			mPlayerStateList.Add(aPBS);
		}
		aPBS.GetKnownAreaMap().Update(aCharacter, true, false, 0, 0);
		
		return aCharacter;
	}
	
	public void UpdateFog(RoninCharacter aCharacter, int anOldX, int anOldY) {
		FindPlayerBattleState(aCharacter.GetOwnerID()).GetKnownAreaMap().Update(aCharacter, false, false, anOldX, anOldY);
	}
	
	public PlayerBattleState FindPlayerBattleState(int anOwnerID) {
		Enumeration aPlayerEnum = mPlayerStateList.GetEnumeration();
		while (aPlayerEnum.hasMoreElements()) {
			PlayerBattleState aPBS = (PlayerBattleState) aPlayerEnum.nextElement();
			if (aPBS.GetPlayerID() == anOwnerID) return aPBS;
		}
		return null;
	}
	
	public void AddCharacters(CharacterSet theCharacters, boolean bAllowPositionFind) {
		Enumeration aCharEnum = theCharacters.GetEnumeration();
		while (aCharEnum.hasMoreElements()) {
			AddCharacter((RoninCharacter) aCharEnum.nextElement(), bAllowPositionFind);
		}
	}
	
	public void TransferOwnership(RoninCharacter aCharacter, int aNewOwnerID) {
		// The old owner's map is updated before the owner ID changes; FindPlayerBattleState must
		// find a state for both the old and the new owner.
		FindPlayerBattleState(aCharacter.GetOwnerID()).GetKnownAreaMap().Update(aCharacter, false, true, aCharacter.GetPosition().x, aCharacter.GetPosition().y);
		FindPlayerBattleState(aNewOwnerID).GetKnownAreaMap().Update(aCharacter, true, false, aCharacter.GetPosition().x, aCharacter.GetPosition().y);
		aCharacter.SetOwnerID(aNewOwnerID);
	}
	
	public void RemoveCharacter(RoninCharacter aCharacter) {
		mCharacters.Remove(aCharacter);
		// The cell is cleared only if it still holds this ID, so a tile since taken by another
		// character is left alone.
		if (mCharacterMap[aCharacter.GetPosition().y][aCharacter.GetPosition().x] == aCharacter.GetID())
			mCharacterMap[aCharacter.GetPosition().y][aCharacter.GetPosition().x] = Integer.MIN_VALUE;
	}
}
