package dravanor.ronin;

/**
 * What one player knows of a battle: the tiles its characters see or have seen.
 */
public class PlayerBattleState {
	private int miPlayerID;
	private KnownAreaMap mKnownAreaMap;
	private boolean mbSeeAll;
	
	/**
	 * Only the castle of aState is used; its character map may not exist yet.
	 */
	public PlayerBattleState(int aPlayerID, BattleState aState) {
		miPlayerID = aPlayerID;
		mKnownAreaMap = new KnownAreaMap(aState.GetCastle());
	}
	
	public int GetPlayerID() { return miPlayerID; }
	public KnownAreaMap GetKnownAreaMap() { return mKnownAreaMap; }
	public void SetSeeAll(boolean bSeeAll) { mbSeeAll = bSeeAll; }
	public boolean CanSeeAll() { return mbSeeAll; }
}
