package dravanor.graphics;

/** ------------------------------------------------------------------
 *
 *  TileMap - information about where tiles are located.
 *
 *  ------------------------------------------------------------------
 */
public class TileMap 
{
	private byte mbMap[][];
	private short msMap[][];
	private int miMap[][];
	private int miWidth, miHeight, miIndexSize;
	private TileSet mTileSet;
	
	/** ---------------------------------------------------------------
	 *
	 *  TileMap: Create a TileMap.  Find out how big the tileset is so
	 *  we know whether to make a byte, short, or int map.
	 *
	 *  ---------------------------------------------------------------
	 */
	public TileMap( int piWidth, int piHeight, TileSet pTileSet)
	{
		miWidth = piWidth;
		miHeight = piHeight;
		mTileSet = pTileSet;

		// Index width is picked from the tile count: up to 256 tiles fit a byte and up to 65536
		// fit a short, using the unsigned mapping in SetTileIndex and GetTileIndex.
		if (mTileSet.size() <= 256)
		{
			miIndexSize = 1;
		}
		else if (mTileSet.size() <= 65536)
		{
			miIndexSize = 2;
		}
		else
		{
			miIndexSize = 4;
		}

		// Must run after miIndexSize is set, since that value decides which of the three arrays
		// gets allocated.
		AllocateArray();
	}

	/** ---------------------------------------------------------------
	 *
	 *  TileMap: Create a TileMap.  This version of the constructor lets
	 *  you specify the index size.
	 *
	 *  ---------------------------------------------------------------
	 */						
	public TileMap( int piWidth, int piHeight, 
			TileSet pTileSet, int piIndexSize)
	{
		miWidth = piWidth;
		miHeight = piHeight;
		mTileSet = pTileSet;
		// Any value other than 1 or 2 is turned into 4 by AllocateArray.
		miIndexSize = piIndexSize;
		
			AllocateArray();
	}

	/** ---------------------------------------------------------------
	 *
	 *  AllocateArray: Allocate the appropriate index map.
	 *
	 *  ---------------------------------------------------------------
	 */						
	private void AllocateArray()
	{
		// Only one of the three arrays is ever non-null, the one matching miIndexSize.
		mbMap = null;
		msMap = null;
		miMap = null;

		switch (miIndexSize)
		{
		case 1:
			// Arrays are indexed [row][column], so callers pass x and y but access is [y][x].
			// Out-of-range positions throw ArrayIndexOutOfBoundsException.
			mbMap = new byte[miHeight][miWidth];
			break;

		case 2:
			msMap = new short[miHeight][miWidth];
			break;

		case 4:
		default:
			// Normalizes unknown sizes so later switches on miIndexSize only ever see 1, 2 or 4.
			miIndexSize = 4;
			miMap = new int[miHeight][miWidth];
			break;
		}
	}

	/** ---------------------------------------------------------------
	 *
	 *  GetTileIndex: Return the index for the tile at the specified
	 *  position.
	 *
	 *  ---------------------------------------------------------------
	 */						
	public int GetTileIndex( int piX, int piY) throws RuntimeException
	{
		int iIndex;

		if (miIndexSize == 4)
		{
			iIndex = miMap[piY][piX];
		}
		else if (miIndexSize == 2)
		{
			iIndex = msMap[piY][piX];
				
			// make sure it's unsigned
			if (iIndex < 0)
			{
				// Reverses the mapping in SetTileIndex. For example, a stored byte of -1 reads
				// back as 0x7f + 1 = 128, and -128 reads back as 255.
				iIndex = 0x7fff - iIndex;
			}
		}
		else	// indexSize == 1
		{
			iIndex = mbMap[piY][piX];
				
			// make sure it's unsigned
			if (iIndex < 0)
			{
				iIndex = 0x7f - iIndex;
			}
		}
		
		return (iIndex);
	}

	/** ---------------------------------------------------------------
	 *
	 *  GetTile: Return the tile at the specified
	 *  position.
	 *
	 *  ---------------------------------------------------------------
	 */						
	public Tile GetTile( int piX, int piY) throws RuntimeException
	{
		// The index must lie within the tile set's size, or the Vector lookup throws.
		return (mTileSet.GetTile (GetTileIndex (piX, piY)));
	}
	/** ---------------------------------------------------------------
	 *
	 *  SetTileIndex: Set the tile index for the tile at the specified
	 *  position.
	 *
	 *  ---------------------------------------------------------------
	 */						
	public void SetTileIndex( int piX, int piY, int piIndex)
	{
		switch (miIndexSize)
		{
		case 1:
			if (piIndex > 0x7f)
			{
				// Indexes above 0x7f are stored as negatives. For example, 128 is stored as 0x7f -
				// 128 = -1, and 255 as -128. GetTileIndex inverts this.
				piIndex = 0x7f - piIndex;
			}
			
			mbMap[piY][piX] = (byte) piIndex;
			break;

		case 2:
			if (piIndex > 0x7fff)
			{
				// Same scheme for shorts. For example, 32768 is stored as -1 and 65535 as -32768.
				piIndex = 0x7fff - piIndex;
			}
				
			msMap[piY][piX] = (short) piIndex;
			break;

		case 4:
			miMap[piY][piX] = piIndex;
			break;
		}
	}

	/** ---------------------------------------------------------------
	 *
	 *  Accessor functions
	 *
	 *  
	 *  ---------------------------------------------------------------
	 */						
	public int GetWidth() { return (miWidth); }
	public int GetHeight() { return (miHeight); }
	public int GetTileWidth() { return (mTileSet.GetTileWidth()); }	
	public int GetTileHeight() { return (mTileSet.GetTileHeight()); }	
	public TileSet GetTileSet() { return (mTileSet); }	
}
