package dravanor.util;

import java.awt.Point;

/*========================================================================

A rectangular grid graph with a cost per node

========================================================================*/
public interface RectGridGraph
{
    /**
     * The grid is GetWidth by GetHeight nodes. GetCost gives the cost of the node at P.
     */
    public int GetWidth();
    public int GetHeight();
    public int GetCost( Point P );
}
