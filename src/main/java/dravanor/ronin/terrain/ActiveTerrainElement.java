package dravanor.ronin.terrain;

import dravanor.ronin.BattleNode;
import dravanor.ronin.BattleServer;
import dravanor.ronin.BattleState;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.order.Order;
import dravanor.ronin.order.OrderList;
import dravanor.ronin.order.RespondToTerrain;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.util.Enumeration;

/**
 * Terrain that changes during a battle. Castle numbers it and routes every tile whose index is the
 * element's ID here. Start runs Update on the realtime queue again after the delay it returns.
 */
public abstract class ActiveTerrainElement
{
    private int miID;
    private RealtimeEvent mEvent;

    /**
     * Set by Start. mBattleServer stays null on a client.
     */
    protected BattleServer mBattleServer;
    protected BattleState mBattleState;

    public abstract boolean CanAddPoint( int x, int y, TerrainElement te );
    public abstract void AddPoint( int x, int y, TerrainElement te );
    public abstract OrderList GetPassiveOrders( int x, int y );
    public abstract Image GetImage( int x, int y );
    public abstract Image GetBlueImage( int x, int y );
    public abstract TerrainElement Relinquish( int x, int y );

    /** Update
     * @param lNow : long
     * @return int : milliseconds until the next Update
     */
    public abstract int Update( long lNow );

    public int GetID()
    {
        return miID;
    }

    public void SetID( int iID )
    {
        miID = iID;
    }

    public int GetTraversalMask( int x, int y )
    {
        return 0;
    }

    /** Start
     */
    public void Start( BattleNode node )
    {
        mBattleState = node.GetBattleState();
        if( node instanceof BattleServer )
            mBattleServer = (BattleServer)node;
        mEvent = new RealtimeEvent( ResourceManager.GetTime() )
        {
            public void Execute( long lNow, RealtimeQueue q )
            {
                if( mEvent != this )
                    return;
                mlTime = lNow + Update( lNow );
                q.Push( this );
            }
        };
        RealtimeQueue.GetQ().Push( mEvent );
    }

    /** Stop; the queued Update is dropped when it comes due.
     */
    public void Stop()
    {
        mEvent = null;
    }

    public void Reset()
    {
    }

    public void Trigger()
    {
    }

    public void HandleSimpleEvent( int x, int y, int iCode )
    {
    }

    /** SetCurrentOrderToRespondToTerrain
     * Every character holding a RespondToTerrain for this element makes it its current order.
     */
    protected void SetCurrentOrderToRespondToTerrain()
    {
        Enumeration characters = mBattleState.GetCharacters().GetEnumeration();
        while( characters.hasMoreElements() )
        {
            RoninCharacter rc = (RoninCharacter)characters.nextElement();
            Order o = rc.GetActiveOrderList().Find( RespondToTerrain.NAME );
            if( o != null && ((RespondToTerrain)o).GetActiveTerrainID() == miID )
                rc.SetCurrentOrder( o );
        }
    }
}
