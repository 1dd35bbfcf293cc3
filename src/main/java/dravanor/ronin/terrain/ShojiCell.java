package dravanor.ronin.terrain;

/** One cell of a Shoji, with its position and terrain element.
 */
class ShojiCell
{
     /**
      * Absolute map coordinates; Shoji.Start subtracts the shoji minimum to get map indices.
      */
     int miX;
     int miY;
     TerrainElement mTE;

     /** Constructor
      */
     ShojiCell( int x, int y, TerrainElement te )
     {
        miX = x;
        miY = y;
        mTE = te;
     }
}
