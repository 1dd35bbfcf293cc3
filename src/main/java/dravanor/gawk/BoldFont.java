package dravanor.gawk;

import java.awt.Graphics;

//------------------------------------------------------------------------------
// FILE:		BoldFont.java
//
// OVERVIEW:	Does bold font for you, as long as you give it a regular font.
//------------------------------------------------------------------------------

public class BoldFont extends GuiFont
{
	/**
	 * Wraps another GuiFont and needs no bold glyphs of its own.
	 */
	private GuiFont mFont;


//------------------------------------------------------------------------------
// PURPOSE:		Standard constructor.
//
// ENTRY:		font		= regular font to bold-ify
//------------------------------------------------------------------------------

public BoldFont(GuiFont font)
{
	mFont = font;
}


//------------------------------------------------------------------------------
// FUNCTION:	GetWidth
//
// ENTRY:		ch			= character whose width we'd like to get
//
// RETURNS:		Width of bolded character, in pixels.
//------------------------------------------------------------------------------

public int GetWidth(char ch)
{
	// One pixel wider, because DrawChar draws the glyph twice with a one-pixel offset.
	return mFont.GetWidth(ch) + 1;
}


//------------------------------------------------------------------------------
// FUNCTION:	GetHeight
//
// RETURNS:		Height of bolded character, in pixels.
//------------------------------------------------------------------------------

public int GetHeight()
{
	return mFont.GetHeight();
}


//------------------------------------------------------------------------------
// FUNCTION:	DrawChar
//
// PURPOSE:		Draws a character at the specified coordinates.
//
// INPUTS:		ch			= Character to draw.
//				g			= Graphics context.
//				iX			= x-coord
//				iY			= y-coord
//------------------------------------------------------------------------------

public void DrawChar(char ch, Graphics g, int iX, int iY)
{
	mFont.DrawChar(ch, g, iX, iY);
	// The second pass, shifted right by one pixel, thickens vertical strokes only, so the height
	// is unchanged.
	mFont.DrawChar(ch, g, iX + 1, iY);
}


}
