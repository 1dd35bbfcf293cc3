/*
 * A Tile that returns the single image it was built with.
 */
package dravanor.graphics;

import java.awt.Image;

public class SimpleTile implements Tile
{
  private Image mImage;
  
  public SimpleTile(Image image)
  {
    mImage = image;
  }
  
  public Image GetImage()
  {
    return mImage;
  }
}
