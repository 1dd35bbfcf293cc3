package dravanor.ronin.terrain;

import java.util.Vector;

/**
 * A TerrainElement a Fire can take over. It supplies the fire frames and the static tile the fire
 * leaves behind.
 */
public abstract class BurnableTerrainElement extends TerrainElement
{
    /** Constructor; the element offers Burn.
     */
    public BurnableTerrainElement( String sName )
    {
        super( sName, BURNABLE );
    }

    /** Constructor; Burn is offered only if the mask has BURNABLE.
     */
    public BurnableTerrainElement( String sName, int iTraversalMask )
    {
        super( sName, iTraversalMask );
    }

    public abstract Vector GetFireImages();

    public boolean UseRandomAnimation()
    {
        return true;
    }

    /** GetBurntIndex
     * @return int : the TerrainTileSet index of the burnt tile
     */
    public int GetBurntIndex()
    {
        if( GetName().startsWith( "Shoji" ))
            return TerrainTileSet.SHOJI_BURNT;
        if( GetName().startsWith( "Pavilion" ))
            return TerrainTileSet.PAVILION_RUBBLE;
        return TerrainTileSet.BLACK_STONES;
    }
}
