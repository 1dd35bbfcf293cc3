/*
 * Holds an ordered list of tiles that share one tile size; a tile's number is its position in the
 * list, which GetTile reads. Tiles come from AddTile or from a TileSetDescription, whose IDs are
 * loaded as images through a ResourceManager and then waited for with a MediaTracker.
 */
package dravanor.graphics;

import dravanor.util.ResourceManager;

import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Enumeration;
import java.util.Vector;

/* ---------------------------------------------------------------------
	TileSet - Repository for Tiles.
   --------------------------------------------------------------------- */
public class TileSet 
{
	Vector mTiles;
	int miTileWidth, miTileHeight;

	public TileSet( int piTileWidth, int piTileHeight)
	{
		mTiles = new Vector();
		
		miTileWidth = piTileWidth;
		miTileHeight = piTileHeight;
	}

	/* -----------------------------------------------------------------
	 * 
	 * Constructor builds a tileset from a TileSetDescription and a 
	 * ResourceManager.
	 *
	 * -----------------------------------------------------------------
	 */
	public TileSet( TileSetDescription pTileSetDescription,
		ResourceManager pResourceManager)
	{
		Enumeration elements;
		String strID;
		Image image = null;
		// Sized to the description's count; tiles are added in the description's order, so ID i
		// becomes tile i.
		mTiles =
			new Vector (pTileSetDescription.GetCount());
		miTileWidth = pTileSetDescription.GetTileWidth();
		miTileHeight = pTileSetDescription.GetTileHeight();

		elements = pTileSetDescription.elements();	
		while (elements.hasMoreElements()) 
		{				
			strID = (String) elements.nextElement();
			
			// A failure to fetch any one image ends the process with exit status -1.
			try
			{
				image = pResourceManager.GetImage (strID);
			}
			catch (Exception e)
			{
				System.err.println (e.getMessage());
				System.exit (-1);
			}
	
			mTiles.addElement (new SimpleTile (image));
		}
		
		WaitForImages (pResourceManager);
	}

	public int size()
	{
		return (mTiles.size());
	}

	public Tile GetTile( int piTileNum)
	{
		return ((Tile) mTiles.elementAt (piTileNum));
	}

	public int GetTileWidth()
	{
		return (miTileWidth);
	}
	public int GetTileHeight()
	{
		return (miTileHeight);
	}

	private void ImageLoadingError()
	{
		System.err.println ("TileSet: error loading images");
		System.exit (-1);
	}

	public void AddTile( Tile pTile)
	{
		// Appends, so the new tile's number is the size() it had before.
		mTiles.addElement (pTile);
	}

	public Enumeration GetEnumeration() { return (mTiles.elements()); }

	/**
	 * Registers every tile image under MediaTracker ID 0, then polls every 100 ms until checkAll
	 * reports all done, which also starts loading; a load error is only printed on stderr, not
	 * fatal.
	 */
	public void WaitForImages (ResourceManager pResourceManager)
	{
		Enumeration elements;
		MediaTracker mt =
			pResourceManager.GetMediaTracker();
	
		// add all tile images to MediaTracker for asynchronous loading

		for (elements = GetEnumeration(); elements.hasMoreElements(); )
		{			
			mt.addImage (((Tile) elements.nextElement()).GetImage(), 0);
		}

		// Wait for images to load.

		while (!mt.checkAll (true))
		{
			try
			{
				Thread.sleep (100);
			}
			catch (InterruptedException e)
			{
			}
		}

		// Were there errors?

		if (mt.isErrorAny())
		{
			System.err.println ("Error loading tile images.");
		}
	}
}
