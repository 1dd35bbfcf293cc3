package dravanor.graphics;

import dravanor.util.IntegerMapping;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/** Transforms some or all of the image's colors to different ones. */
public class ImageRemapper
{
  /**
   * Bit flags. Combine them with | for transforms.
   */
  public static final int FLIP_VERT = 1, FLIP_HORZ = 2;

  /** Remap the image given the map, return the transformed image */
  public static Image Remap(Image img, IntegerMapping mapping, Component c)
  {
    // Defer to other Remap
    return Remap(img, mapping, c, 0);
  }

  /** Remap the image given the map, return the transformed image. Also
    * perform given transformations.
    */
  public static Image Remap(Image img, IntegerMapping mapping, Component c,
    int transforms)
  {
    // Get image data and store in pixels int array.
    int w = img.getWidth(null), h = img.getHeight(null);
    // An image that is not yet loaded has no usable size, so callers get null rather than an
    // image.
    if (w <= 0 || h <= 0)
      return null;

    int pixels[] = new int[w * h];
    PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);
    try
    {
      pg.grabPixels();
    }
    catch (InterruptedException e)
    {
      return null;
    }
    // An aborted grab also returns null, so callers must check for it.
    if ((pg.status() & ImageObserver.ABORT) != 0)
      return null;
          
    // Apply the mapping to the pixels and transform them
    ApplyMapping(pixels, mapping);
    if ((transforms & FLIP_VERT) != 0)
      FlipVert(pixels, w, h);
    if ((transforms & FLIP_HORZ) != 0)
      FlipHorz(pixels, w, h);

    // Build and return new image using transformed pixels array
    return c.createImage(new MemoryImageSource(w, h, pixels, 0, w));
  }

  /** Apply the specified mapping to the RGB part of the data,
    * leaving the alpha bits unchanged.
    */
  private static void ApplyMapping(int[] data, IntegerMapping mapping)
  {
    // With a null mapping the pixels keep their grabbed colors.
    if (mapping == null)
      return;

    int dataLength = data.length;
    for (int i = 0; i < dataLength; i++)
    {
      int a = data[i];          // get this data entry
      int alpha = 0xff000000 & a;   // extract the alpha
      // take the value of RGB and send it through the mapping
      a = (0xffffff & a);
      // The mapping sees only the 24-bit RGB value, and its result is ORed with the original
      // alpha.
      a = mapping.GetMapping(a);
      // put the alpha back into the upper 8 bits of a
      data[i] = (a | alpha);
    }
  }
  
  private static void FlipVert(int[] data, int width, int height)
  { }

  /** Flips horizontally by swapping pixels */
  private static void FlipHorz(int[] data, int width, int height)
  {
    int startRow = 0; // start index of row we're swapping in
    // endRow is the first index past the row's left half. With width 5, the middle pixel at index
    // 2 never moves.
    int endRow = width >> 1; // end index of row we're swapping in
    int swap;

    for (int row = 0; row < height; row++)
    {
      int backCur = startRow + width - 1;
      int frontCur = startRow;
      // Swap a row
      while (frontCur < endRow)
      {
        swap = data[frontCur];
        data[frontCur] = data[backCur];
        data[backCur] = swap;        
        frontCur++; backCur--;      
      }    
      startRow += width;
      endRow += width;
    }
  }
}
