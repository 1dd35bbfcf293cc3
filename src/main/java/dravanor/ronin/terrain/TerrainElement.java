/*
 * Tile type pairing a name with a normal image, a blue-remapped copy and a list of passive orders,
 * optionally tied to an active terrain class. Every constructor chains down to the name-and-image
 * one, which loads both images and creates the order list before any traversal flags are turned
 * into Walk, Swim, Climb and Burn orders. The traversal mask then comes from the orders actually
 * added, not from the flags passed in.
 */
package dravanor.ronin.terrain;

import dravanor.graphics.Tile;
import dravanor.ronin.BlueMapping;
import dravanor.ronin.order.Burn;
import dravanor.ronin.order.Climb;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.Swim;
import dravanor.ronin.order.Traverse;
import dravanor.ronin.order.Walk;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

/** Base TerrainElement class
*/
public class TerrainElement implements Tile
{
    private String mName;
    private Image mImage;
    private Image mBlueImage;
    private OrderList mPassiveOrderList;
    private int miTraversalMask;
    /**
     * Set only by the constructors taking a Class or by SetActiveTerrainElementClass; null
     * otherwise.
     */
    private Class mActiveTerrainElementClass;

    /**
     * Bit flags combined with OR; the mask constructors add one order per set bit, so WALKABLE |
     * BURNABLE (9) gives Walk and Burn.
     */
    public static final int WALKABLE   = 1;
    public static final int SWIMABLE   = 2;
    public static final int CLIMBABLE  = 4;
    public static final int BURNABLE   = 8;

    /** Constructor
     */
    public TerrainElement( String sName )
    {
        // Derives the image path from the name: a name X loads Tiles/X.gif.
        this( sName, "Tiles/"+sName+".gif" );
    }

    /** Constructor
     */
    public TerrainElement( String sName, String sImageName )
    {
        try
        {
            mName = sName;
            // Both images come from the same file; the blue one is recoloured through BlueMapping.
            mImage = ResourceManager.GetRM().GetImage( sImageName );
            mBlueImage = ResourceManager.GetRM().GetRemappedImage( sImageName,
                                                                       BlueMapping.Get() );
            mPassiveOrderList = new OrderList();
        }
        catch(MalformedURLException mue)
        {
            ExceptionManager.HandleException( mue );
        }
    }

    /** Constructor
     */
    public TerrainElement( String sName, int iTraversalMask )
    {
        this( sName, "Tiles/"+sName+".gif", iTraversalMask);
    }

    /** Constructor
     */
    public TerrainElement( String sName, String sImageName,
                               int iTraversalMask )
    {
        // Runs the loading constructor first so the order list exists before orders are added.
        this( sName, sImageName );
        if( (iTraversalMask & WALKABLE) != 0)
            AddPassiveOrder( new Walk( ));
        if( (iTraversalMask & SWIMABLE) != 0)
            AddPassiveOrder( new Swim( ));
        if( (iTraversalMask & CLIMBABLE) != 0)
            AddPassiveOrder( new Climb( ));
        if( (iTraversalMask & BURNABLE) != 0)
            AddPassiveOrder( new Burn( ));
        // Trims once the flag-driven orders are in; an order passed to the later constructors is
        // added after this.
        TrimOrderLists();
    }

    /** Constructor
     */
    public TerrainElement( String sName, String sImageName,
                               int iTraversalMask, Order theOrder )
    {
        this( sName, sImageName, iTraversalMask );
        AddPassiveOrder( theOrder );
    }

    /** Constructor
     */
    public TerrainElement( String sName, Class activeTerrainElementClass )
    {
        // Uses a zero mask, so such an element starts with no passive orders.
        this( sName, "Tiles/"+sName+".gif", 0, activeTerrainElementClass );
    }
    /** Constructor
     */
    public TerrainElement( String sName, String sImageName,
                               int iTraversalMask, Class activeTerrainElementClass )
    {
        this( sName, sImageName, iTraversalMask );
        mActiveTerrainElementClass = activeTerrainElementClass;
    }

    /** Constructor
     */
    public TerrainElement( String sName, String sImageName,
                               int iTraversalMask, Class activeTerrainElementClass, Order theOrder )
    {
        this( sName, sImageName, iTraversalMask );
        mActiveTerrainElementClass = activeTerrainElementClass;
        AddPassiveOrder( theOrder );
    }

    /** GetPassiveOrderList
     * @return OrderList
     */
    public OrderList GetPassiveOrderList()
    {
        // Returns the field itself, not a copy; Shoji empties and refills it in place.
        return mPassiveOrderList;
    }

    /** TrimOrderLists
      */
    protected void TrimOrderLists()
    {
        mPassiveOrderList.Trim();
    }

    /** AddPassiveOrder
     * @param theOrder : Order
     */
    protected void AddPassiveOrder( Order theOrder )
    {
        // Only orders that are Traverse instances widen the mask, by OR-ing in their own mask;
        // other orders change only the list.
        mPassiveOrderList.AddOrder( theOrder );
        if( theOrder instanceof Traverse )
            miTraversalMask |= ((Traverse)theOrder).GetMask();
    }

    /** GetImage
     * @return Image
     */
    public Image GetImage( )
    {
        return mImage;
    }

    /** GetName
     * @return String
     */
    public String GetName( )
    {
        return mName;
    }

    /** GetBlueImage
     * @return Image
     */
    public Image GetBlueImage(  )
    {
        return mBlueImage;
    }

    /** GetTraversalMask
     * @return int
     */
    public int GetTraversalMask()
    {
        return miTraversalMask;
    }

    /** GetActiveTerrainElementClass
     * @return Class
     */
    public Class GetActiveTerrainElementClass( )
    {
        return mActiveTerrainElementClass;
    }

    /** SetActiveTerrainElementClass
     * @param activeTerrainElementClass : Class
     */
    public void SetActiveTerrainElementClass( Class activeTerrainElementClass )
    {
        mActiveTerrainElementClass = activeTerrainElementClass;
    }
}
