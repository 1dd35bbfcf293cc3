package dravanor.graphics;

import java.awt.Image;

/**
 * A tile is an image that can be reused to draw a repeating background
 * image. This repetition is almost always used to fill a space with
 * one small image. So though tiles may be unlimited in size, they are 
 * usually smallish.
 */
public interface Tile
{
  /**
   * Returns the image repeated to fill a space.
   */
  public Image GetImage();
}
