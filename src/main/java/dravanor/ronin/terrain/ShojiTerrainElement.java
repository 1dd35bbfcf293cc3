/*
 * Burnable panel piece whose orders and fire frames depend on its name: the open piece walks only,
 * every other piece gets a burn order and three fire images.
 */
package dravanor.ronin.terrain;

import dravanor.ronin.order.Burn;
import dravanor.ronin.order.Walk;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.net.MalformedURLException;
import java.util.Vector;

/**
 * This is a TerrainElement for the Shoji
 */
public class ShojiTerrainElement extends BurnableTerrainElement
{
    Vector mvFireImageList;
    static TerrainElement mTEBurntOne;

    /** Constructor
     */
    public ShojiTerrainElement( String sName )
    {
        super( sName, 0);
        // The open piece clears whatever the superclass added, leaving Walk as its sole passive
        // order and an empty fire list.
        if( sName.equals("Shoji0"))
        {
            GetPassiveOrderList().Empty();
            AddPassiveOrder( new Walk( ));
            mvFireImageList = new Vector( );
        }
        else
        {
           AddPassiveOrder( new Burn( ));
           mvFireImageList = new Vector( );
           try
           {
               // Frames load as Tiles/<name>F0.gif to F2.gif; a failed URL keeps the frames loaded
               // so far.
               mvFireImageList.addElement( ResourceManager.GetRM().GetImage("Tiles/"+sName+"F0.gif", true));
               mvFireImageList.addElement( ResourceManager.GetRM().GetImage("Tiles/"+sName+"F1.gif", true));
               mvFireImageList.addElement( ResourceManager.GetRM().GetImage("Tiles/"+sName+"F2.gif", true));
               mvFireImageList.trimToSize();
           }
           catch (MalformedURLException mue)
           {
               ExceptionManager.HandleException(mue);
           }
        }
        // Shared burnt piece, built once by the first instance.
        if (mTEBurntOne==null)
        {
            mTEBurntOne = new TerrainElement("ShojiBurnt");
        }
    }

    public Vector GetFireImages()
    {
        return mvFireImageList;
    }
}
