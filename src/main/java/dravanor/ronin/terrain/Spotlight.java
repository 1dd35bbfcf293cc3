/*
 * A terrain element named Spotlight, drawn from a fixed tile image, with no passive orders.
 */
package dravanor.ronin.terrain;

/** Spotlight terrain element.
 */
public class Spotlight extends TerrainElement
{
     public static final String NAME = "Spotlight";

     /** Constructor
      */
     public Spotlight( )
     {
        super(NAME,"Tiles/Spotlite.gif" );
     }
}
