package dravanor.util;

import java.util.Stack;
import java.util.Vector;

/*========================================================================

A path through a RectGridGraph and its total cost

========================================================================*/
public class RectGridGraphPath
{
    private Vector mPointList; 
    private int miCost;


    /*========================================================================
    Constructor
    
    @param PointList the list of points in the path
    @param Cost the total cost of the path
    ========================================================================*/
    public RectGridGraphPath( Vector PointList, int Cost )
    {
        // The vector is kept as given, not copied.
        mPointList = PointList;
        miCost = Cost;
    }


    /*========================================================================
    Returns the list of points in the path
    
    @return the list of points in the path
    ========================================================================*/
    public Vector GetPointList()
    {
        return( mPointList );
    }


    /*========================================================================
    Returns the total cost of the path
    
    @return the total cost of the path
    ========================================================================*/
    public int GetCost()
    {
        return( miCost );
    }
    
    
    /*========================================================================
    Returns the number of points in the path
    
    @return mPointList.size()
    ========================================================================*/
    public int GetLength()
    {
        return( mPointList.size() );
    }


    /*========================================================================
    Pushes the first half of the path (so the first element will be at the top)
    ========================================================================*/
    public void StackFirstHalf( Stack S )
    {
        int i;
    
        int Length = GetLength();
        
        // An empty path pushes nothing.
        if( Length > 0 )
        {
            // push the first half of the path onto the stack
            for( i = Length >> 1 ; i >= 0 ; i-- )
            {
                S.push( mPointList.elementAt( i ) );
            }
        }
    }
}
