/*
 * Wraps an AWT Font as a GuiFont, using metrics from the ResourceManager frame and drawing in a
 * fixed colour. Callers pass the top of the text line as y, and the drawing methods add miOffsetY,
 * which is the ascent plus half the leading (ascent 12 and leading 3 give 13), to reach the
 * baseline.
 */
package dravanor.gawk;

import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class SystemFont extends GuiFont {
	private Font mFont;

	private FontMetrics mFontMetrics;

	private int miHeight;

	private int miOffsetY;

	private Color mColor;

	/**
	 * One-character buffer shared across calls, which is why DrawChar is synchronized. DrawChars
	 * draws from the caller's array and takes no lock.
	 */
	private char[] mcChar;

	public SystemFont(Font font, Color color) {
		mFont = font;
		mFontMetrics = ResourceManager.GetRM().GetFrame().getFontMetrics(mFont);
		miHeight = mFontMetrics.getHeight();
		miOffsetY = mFontMetrics.getAscent() + (mFontMetrics.getLeading() >> 1);
		mColor = color;
		mcChar = new char[1];
	}

	public int GetWidth(char c) {
		return mFontMetrics.charWidth(c);
	}

	public int GetHeight() {
		return miHeight;
	}

	public synchronized void DrawChar(char c, Graphics g, int x, int y) {
		g.setFont(mFont);
		g.setColor(mColor);
		mcChar[0] = c;
		g.drawChars(mcChar, 0, 1, x, y + miOffsetY);
	}

	public void DrawChars(
		char[] cArray,
		int start,
		int count,
		Graphics g,
		int x,
		int y) {
		g.setFont(mFont);
		g.setColor(mColor);
		g.drawChars(cArray, start, count, x, y + miOffsetY);
	}
}
