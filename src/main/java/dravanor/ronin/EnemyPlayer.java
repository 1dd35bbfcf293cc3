/*
 * Computer opponent with fixed ID 0 and a color map that replaces three source colors with reds of
 * rising brightness. The static smEnemy holds the instance in use, which Client sets.
 */
package dravanor.ronin;

import dravanor.util.SparseIntegerMapping;

public class EnemyPlayer
	extends Player
{
	private static final int ENEMY_ID = 0;

	public static EnemyPlayer smEnemy;

	public static EnemyPlayer GetEnemy()
	{
		return smEnemy;
	}

	public EnemyPlayer( Client pClient )
	{
		super( pClient );
		miID = ENEMY_ID;
		mName = "Enemy";
		SparseIntegerMapping colormap = new SparseIntegerMapping();
		colormap.AddMapping( 0x937700, 0x7F0000 );
		colormap.AddMapping( 0xEBBB00, 0xBF0000 );
		colormap.AddMapping( 0xFFFF00, 0xFF0000 );
		mColorMap = colormap;
	}
}
