package dravanor.ronin.terrain;

import dravanor.ronin.event.SimpleActiveTerrainEvent;
import dravanor.ronin.order.BashAquaduct;
import dravanor.ronin.order.OrderList;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Every aquaduct tile of a castle. A bashed tile breaks, and DRY_TIME later the whole aquaduct
 * runs dry. Both changes swap a cell's element for the tile set's element of the mapped name.
 */
public class Aquaduct extends ActiveTerrainElement
{
    private Vector mCells = new Vector();
    private OrderList mOrderList = new OrderList();
    private long mlBreakTime;

    private static final int DRY_TIME = 5000;
    private static final BashAquaduct smBash = new BashAquaduct();

    /**
     * Pairs of tile names: the intact tile and what a bash leaves, then the wet tile and its dry
     * form.
     */
    private static final String[] smBreak = { "aquaduct", "aquaductbroken",
                                              "aquaductwithlegs", "aquaductdebris",
                                              "aquaductemergesfromwalls", "aquaductbroken",
                                              "aquaductcrosseswalls", "aquaductbroken" };
    private static final String[] smDry = { "aquaductbroken", "aquaductbrokendry",
                                            "aquaductdebris", "aquaductdebrisdry",
                                            "aquaductspout", "aquaductspoutdry",
                                            "aquaductspoutbottom", "aquaductpuddle" };

    public Aquaduct()
    {
    }

    public boolean CanAddPoint( int x, int y, TerrainElement te )
    {
        return true;
    }

    public void AddPoint( int x, int y, TerrainElement te )
    {
        mCells.addElement( new ShojiCell( x, y, te ) );
    }

    private ShojiCell FindCell( int x, int y )
    {
        for( int i = 0; i < mCells.size(); i++ )
        {
            ShojiCell sc = (ShojiCell)mCells.elementAt( i );
            if( sc.miX == x && sc.miY == y )
                return sc;
        }
        return null;
    }

    /** Map
     * @return the tile set's element for the name paired with te's, or te if there is none
     */
    private TerrainElement Map( TerrainElement te, String[] pairs )
    {
        for( int i = 0; i < pairs.length; i += 2 )
            if( pairs[i].equals( te.GetName() ))
            {
                Enumeration tiles = mBattleState.GetMap().GetTileSet().GetEnumeration();
                while( tiles.hasMoreElements() )
                {
                    TerrainElement tile = (TerrainElement)tiles.nextElement();
                    if( tile.GetName().equals( pairs[i + 1] ))
                        return tile;
                }
            }
        return te;
    }

    /** Bash: on the server, breaks the tile for every node.
     */
    public void Bash( int x, int y )
    {
        if( mBattleServer != null )
            mBattleServer.HandleEvent( new SimpleActiveTerrainEvent( GetID(), (short)x, (short)y ));
    }

    public void HandleSimpleEvent( int x, int y, int iCode )
    {
        ShojiCell sc = FindCell( x, y );
        TerrainElement te = Map( sc.mTE, smBreak );
        if( te != sc.mTE )
        {
            sc.mTE = te;
            if( mlBreakTime == 0 )
                mlBreakTime = ResourceManager.GetTime();
        }
    }

    public int Update( long lNow )
    {
        if( mlBreakTime != 0 && lNow - mlBreakTime >= DRY_TIME )
        {
            for( int i = 0; i < mCells.size(); i++ )
            {
                ShojiCell sc = (ShojiCell)mCells.elementAt( i );
                sc.mTE = Map( sc.mTE, smDry );
            }
        }
        return 1000;
    }

    public OrderList GetPassiveOrders( int x, int y )
    {
        TerrainElement te = FindCell( x, y ).mTE;
        mOrderList.Init( te.GetPassiveOrderList() );
        if( Map( te, smBreak ) != te )
            mOrderList.AddOrder( smBash );
        return mOrderList;
    }

    public Image GetImage( int x, int y )
    {
        return FindCell( x, y ).mTE.GetImage();
    }

    public Image GetBlueImage( int x, int y )
    {
        return FindCell( x, y ).mTE.GetBlueImage();
    }

    public int GetTraversalMask( int x, int y )
    {
        return FindCell( x, y ).mTE.GetTraversalMask();
    }

    public TerrainElement Relinquish( int x, int y )
    {
        return FindCell( x, y ).mTE;
    }
}
