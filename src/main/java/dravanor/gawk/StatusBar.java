/*
 * Progress-bar gadget that fills a fraction of its width with one colour, optionally inside a
 * one-pixel border. SetValue maps a value to (value-min)/(max-min); for example min 0, max 200 and
 * value 50 give 0.25. Setters mark the bar dirty, and Update repaints only then.
 */
package dravanor.gawk;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class StatusBar extends GenericGadget {

	private Color mColor;

	private Color mBorderColor;

	private int miMin;

	private int miMax;

	private int miPixels;

	private boolean mbDirty;

	private float mfFraction;

	public StatusBar(
		int x,
		int y,
		int width,
		int height,
		int z,
		Color color,
		int min,
		int max,
		int value) {
		this(x, y, width, height, z, color, null, min, max, value);
	}

	public StatusBar(
		int x,
		int y,
		int width,
		int height,
		int z,
		Color color,
		Color borderColor,
		int min,
		int max,
		int value) {
		super(x, y, width, height, z);
		mColor = color;
		mBorderColor = borderColor;
		miMin = min;
		miMax = max;
		// Only the fraction is stored here, so calling this before miPixels is set is harmless.
		SetValue(value);
		if (mBorderColor == null) {
			miPixels = width;
		} else {
			// The border takes one pixel on each side, which leaves width-2 pixels for the fill.
			miPixels = width - 2;
		}
	}

	public void Paint(
		Graphics g,
		Rectangle displayRect,
		DirtyRectList frontToBackRectList) {
		// The drawing is clipped to the display rect. The negative offsets line the bar up when
		// only part of it is being drawn.
		g = g.create(0, 0, displayRect.width, displayRect.height);
		// For example, fraction 0.25 with 98 fill pixels rounds 24.5 to 25. The fraction is not
		// clamped, so a value above max fills past the bar, and the clip cuts off the excess.
		int pixels = Math.round(mfFraction * miPixels);
		Rectangle rect = GetRect();
		if (mBorderColor == null) {
			g.setColor(mColor);
			g.fillRect(-displayRect.x, -displayRect.y, pixels, displayRect.height);
		} else {
			g.setColor(mBorderColor);
			g.drawRect(
				-displayRect.x,
				-displayRect.y,
				rect.width - 1,
				rect.height - 1);
			g.setColor(mColor);
			g.fillRect(
				-displayRect.x + 1,
				-displayRect.y + 1,
				pixels,
				displayRect.height - 2);
		}
		g.dispose();
	}

	public void Update(
		Graphics g,
		Rectangle displayRect,
		DirtyRectList frontToBackRectList) {
		if (mbDirty) {
			Paint(g, displayRect, frontToBackRectList);
			mbDirty = false;
		}
	}

	public void SetColor(Color color) {
		// Compares references, so an equal but distinct Color still marks the bar dirty.
		if (color != mColor) {
			mColor = color;
			mbDirty = true;
		}
	}

	public void SetValue(int value) {
		mfFraction = (float) (value - miMin) / (miMax - miMin);
		mbDirty = true;
	}

	public void SetFraction(float f) {
		mfFraction = f;
		mbDirty = true;
	}
}
