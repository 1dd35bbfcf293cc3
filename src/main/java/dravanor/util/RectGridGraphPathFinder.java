package dravanor.util;

import java.awt.Point;
import java.util.Vector;

/*========================================================================

Finds the cheapest path through a RectGridGraph. A step goes to any of the
eight neighbours and costs the cost of the node entered; a cost of -1 is
impassable.

========================================================================*/
public class RectGridGraphPathFinder
{
    /**
     * Cost of the cheapest route from the start to each reached node, indexed [y][x]. The open
     * list orders its nodes by it through RectGridGraphIsMoreExpensiveNode.
     */
    public static int[][] smiCostMatrix;

    // the node each reached node is entered from, null where not reached
    private static Point[][] smFromMatrix;


    /*========================================================================
    Finds a path

    @param Graph the graph
    @param Start where the path starts (not part of the path)
    @param Dest where the path ends
    @param iFlags 1 to end next to Dest (it is occupied) instead of on it

    @return the path, with no points if flag 1 is given and Start is already
            next to Dest, or null if there is no route
    ========================================================================*/
    public static synchronized RectGridGraphPath FindPath( RectGridGraph Graph, Point Start, Point Dest, int iFlags )
    {
        int iWidth = Graph.GetWidth();
        int iHeight = Graph.GetHeight();
        Heap OpenList = new Heap( new RectGridGraphIsMoreExpensiveNode() );

        smiCostMatrix = new int[iHeight][iWidth];
        smFromMatrix = new Point[iHeight][iWidth];
        smFromMatrix[Start.y][Start.x] = Start;
        OpenList.Push( Start );

        while( !OpenList.IsEmpty() )
        {
            Point P = (Point)OpenList.Pop();

            if( ( iFlags & 1 ) != 0 ? Math.max( Math.abs( P.x - Dest.x ), Math.abs( P.y - Dest.y ) ) == 1
                                    : P != Start && P.equals( Dest ) )
            {
                // walk back to the start
                Vector PointList = new Vector();
                for( Point Q = P ; Q != Start ; Q = smFromMatrix[Q.y][Q.x] )
                {
                    PointList.insertElementAt( Q, 0 );
                }
                return( new RectGridGraphPath( PointList, smiCostMatrix[P.y][P.x] ) );
            }

            // Nodes leave the open list cheapest first and a step costs the node entered, so the
            // first route to reach a node is already its cheapest.
            for( byte d = Direction.FIRST ; d <= Direction.LAST ; d++ )
            {
                Point N = new Point( P.x + Direction.GetDelta( d ).x, P.y + Direction.GetDelta( d ).y );

                if( N.x < 0 || N.y < 0 || N.x >= iWidth || N.y >= iHeight || smFromMatrix[N.y][N.x] != null )
                {
                    continue;
                }

                int iCost = Graph.GetCost( N );
                if( iCost >= 0 )
                {
                    smiCostMatrix[N.y][N.x] = smiCostMatrix[P.y][P.x] + iCost;
                    smFromMatrix[N.y][N.x] = P;
                    OpenList.Push( N );
                }
            }
        }

        return( null );
    }


    /*========================================================================
    Frees the matrices
    ========================================================================*/
    public static synchronized void ShutDown()
    {
        smiCostMatrix = null;
        smFromMatrix = null;
    }
}
