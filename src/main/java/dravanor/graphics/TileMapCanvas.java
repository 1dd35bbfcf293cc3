/*
 * Shows a window of a TileMap, miWidthInTiles by miHeightInTiles tiles, sized in pixels from the
 * map's tile size. Update moves the window's top-left tile and asks for a repaint, paint draws
 * every visible tile from that corner, and PaintTile redraws one map cell if it lies in the
 * window. Mouse presses are turned into map coordinates and passed to ClickTile, which a subclass
 * may override.
 */
package dravanor.graphics;

import java.awt.Event;
import java.awt.Graphics;

/** ------------------------------------------------------------------
 *
 *  TileMapCanvas - a ScrollableCanvas that displays a TileMap.  
 *
 *  ------------------------------------------------------------------
 */
public class TileMapCanvas extends ScrollableCanvas
{
	private int miTileWidth, miTileHeight, miWidthInTiles, miHeightInTiles;
	/**
	 * Map coordinates, in tiles, of the top-left visible tile; Update keeps them within the map.
	 */
	private int miX, miY;
	private TileMap mTileMap;
	/**
	 * Update sets this when it calls repaint and paint clears it, so many Updates before the next
	 * paint make only one repaint request.
	 */
	private boolean mbPaintPending;

	/** ---------------------------------------------------------------
	 *
	 *  TileMapCanvas: Construct a TileMapCanvas.
	 *
	 *  ---------------------------------------------------------------
	 */
	public TileMapCanvas( int piWidthInTiles, int piHeightInTiles,
			TileMap pTileMap)
	{
		super (0, pTileMap.GetWidth() - 1, 0, pTileMap.GetHeight() - 1,
			piWidthInTiles, piHeightInTiles);
		mTileMap = pTileMap;
		miTileWidth = mTileMap.GetTileWidth();
		miTileHeight = mTileMap.GetTileHeight();
		miWidthInTiles = piWidthInTiles;
		miHeightInTiles = piHeightInTiles;
		// Pixel size is tile count times tile size, e.g. 10 by 8 tiles of 32 by 32 pixels gives
		// 320 by 256.
		resize (piWidthInTiles * miTileWidth, piHeightInTiles * miTileHeight);
	}

	/** ---------------------------------------------------------------
	 *
	 *  Make some data members accessible as properties.
	 *
	 *  ---------------------------------------------------------------
	 */
	public int GetX() { return (miX); }
	public int GetY() { return (miY); }
	public int GetWidthInTiles() { return (miWidthInTiles); }
	public int GetHeightInTiles() { return (miHeightInTiles); }

	/** ---------------------------------------------------------------
	 *
	 *  Update: Update the upper-left corner.
	 *
	 *  ---------------------------------------------------------------
	 */
	synchronized public void Update( int piX, int piY)
	{
		// Clamps the corner so the window stays in the map: map width 50 and window width 10 turn
		// piX 45 into 40 and piX -3 into 0; if the map is narrower than the window the upper bound
		// is negative and the corner becomes 0.
		miX = Math.max (0, Math.min (piX, mTileMap.GetWidth() - miWidthInTiles));
		miY = Math.max (0, Math.min (piY, mTileMap.GetHeight() - miHeightInTiles));

		if (!mbPaintPending)
		{
			mbPaintPending = true;
			repaint();
		}
	}
	
	/** ---------------------------------------------------------------
	 *
	 *  update: just call paint() without drawing background first.
	 *
	 *  ---------------------------------------------------------------
	 */
	public void update( Graphics pGraphics)
	{
		// Calls paint directly instead of the inherited update, so no background fill happens
		// first.
		paint (pGraphics);
	}

	/** ---------------------------------------------------------------
	 *
	 *  paint: paint this Control.
	 *
	 *  ---------------------------------------------------------------
	 */
	public void paint( Graphics pGraphics)
	{
		int i, j, iX, iY;

		// Cleared before drawing, so an Update that arrives during this paint asks for another
		// repaint.
		mbPaintPending = false;
		
		for (i = 0, iY = 0; i < miHeightInTiles; i++, iY += miTileHeight)
		{
			for (j = 0, iX = 0; j < miWidthInTiles; j++, iX += miTileWidth)
			{
				pGraphics.drawImage (mTileMap.GetTile (j + miX, i + miY).GetImage(), 
								iX, iY, this);
			}
		}
	}

	/** ---------------------------------------------------------------
	 *
	 *  PaintTile: Repaint a specific tile.
	 *
	 *  ---------------------------------------------------------------
	 */
	public void PaintTile( int piX, int piY)
	{
		if ((piX >= miX) && (piY >= miY) && 
			 (piX < miX + miWidthInTiles) && (piY < miY + miHeightInTiles))
		{
			// Map cell to pixel offset within the window, e.g. cell 12 with miX 10 and 32-pixel
			// tiles draws at x 64.
			int iX = (piX - miX) * miTileWidth;
			int iY = (piY - miY) * miTileHeight;
			Graphics g = getGraphics();

			// getGraphics can return null when the component can't be displayed, so nothing is
			// drawn then; the context is disposed because it was made for this call.
			if (g != null)
			{
				g.drawImage (mTileMap.GetTile (piX, piY).GetImage(), 
								iX, iY, this);
				g.dispose();
			}
		}
	}
	/** ---------------------------------------------------------------
	 *
	 *  Paint: Make Sure this control in repainted.
	 *
	 *  ---------------------------------------------------------------
	 */
	public void Paint()
	{
		if (isVisible())
		{
			Graphics g = getGraphics();
			
			if (g != null)
			{
				paint (g);
				g.dispose();
			}
		}
	}

	/** ---------------------------------------------------------------
	 *
	 *  Handle mouse events.
	 *
	 *  ---------------------------------------------------------------
	 */
	public boolean	mouseDown (Event pEvent, int piX, int piY)
	{
		// Pixel to tile is integer division by tile size plus the window offset, e.g. pixel 70
		// with 32-pixel tiles and miX 10 gives tile 12.
		ClickTile (miX + piX/miTileWidth, miY + piY/miTileHeight);
		return (true);
	}

	/** ---------------------------------------------------------------
	 *  
	 *  ClickTile: May be overridden by client.
	 *
	 *  -----------------------------------------------------------------
	 */

	public void ClickTile (int piX, int piY)
	{
		System.out.println ("x: " + piX + ", y: " + piY);
	}
}
