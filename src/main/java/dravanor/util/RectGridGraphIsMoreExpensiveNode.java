package dravanor.util;

import java.awt.Point;

public class RectGridGraphIsMoreExpensiveNode implements BinaryPredicate
{

    /*========================================================================
    Evaluate
    
    @param Object1 first object
    @param Object2 second object
    
    @return true if Object1 is more expensive than Object2 else false
    ========================================================================*/
    public boolean Evaluate( Object Object1, Object Object2 )
    {
        Point Point1 = (Point)Object1;
        Point Point2 = (Point)Object2;

        // Reads the path finder's static cost matrix, indexed [y][x]. Both points must lie inside
        // it, and the comparison is only valid while it holds current costs.
        if( RectGridGraphPathFinder.smiCostMatrix[Point1.y][Point1.x] > RectGridGraphPathFinder.smiCostMatrix[Point2.y][Point2.x] )
        {
            return( true );
        }

        return( false );
    }
}
