/*
 * Lists image IDs for a TileSet in order, with the tile size they share; TileSet's constructor
 * walks them so the ID at index i becomes tile i.
 */
package dravanor.graphics;

import java.util.Enumeration;
import java.util.Vector;

/* ---------------------------------------------------------------------
   TileSetDescription - Description of a TileSet.  Contains all the
   info to create a TileSet with a ResourceManager.
   --------------------------------------------------------------------- */

public class TileSetDescription 
{
	Vector mNames;
	int miTileWidth, miTileHeight;
	
	public TileSetDescription( int piTileWidth, int piTileHeight, int piCount)
	{
		miTileWidth = piTileWidth;
		miTileHeight = piTileHeight;
		// piCount is only the starting capacity; GetCount returns how many IDs AddTile has added,
		// which is 0 until then.
		mNames = new Vector (piCount);
	}
	
	public void AddTile( String pstrID)
	{
		mNames.addElement (pstrID);
	}

	public int GetTileWidth()
	{
		return (miTileWidth);
	}

	public int GetTileHeight()
	{
		return (miTileHeight);
	}

	public int GetCount()
	{
		return (mNames.size());
	}

	public String GetName( int piIndex)
	{
		return ((String) mNames.elementAt (piIndex));
	}

	public Enumeration elements() { return (mNames.elements()); }
}
