package dravanor.util;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/*========================================================================

This class computes all of the points in the radius of a given point

========================================================================*/
public class RadialTree implements Enumeration
{
    // maximum search radius
    private int miMaxRadius;

    /**
     * Nodes ordered by rounded radius, with the origin at index 0. A parent always has a lower
     * index than its child, so one forward pass settles visibility.
     */
    private Vector mNodes;

    /**
     * Entry r is the index of the last node whose rounded distance is at most r.
     */
    private int[] miLastIndexPerRadius;

    // offset applied to query points
    private int miOffsetX;
    private int miOffsetY;

    // boolean field specifying where obstacles exist
    private BooleanField mOcclusionMap;

    // current enumeration index and last index to visit
    private int miCurrentIndex;
    private int miLastIndex;


    /*========================================================================
    Constructor

    @param MaxRadius maximum possible search radius
    ========================================================================*/
    public RadialTree( int MaxRadius )
    {
        miMaxRadius = MaxRadius;

        mNodes = new Vector();

        miLastIndexPerRadius = new int[miMaxRadius + 1];
        // Radius 0 holds only the origin, at index 0.
        miLastIndexPerRadius[0] = 0;

        LinkedList[] Points = new LinkedList[miMaxRadius + 1];
        for( int i = 0 ; i <= miMaxRadius ; i++ )
        {
            Points[i] = new LinkedList();
        }

        for( int y = -MaxRadius ; y <= MaxRadius ; y++ )
        {
            for( int x = -MaxRadius ; x <= MaxRadius ; x++ )
            {
                Point P = new Point( x, y );
                
                if( P.x == 0 && P.y == 0 )
                {
                    mNodes.addElement( new RadialTreeNode( P, 0 ) );
                }
                else
                {
                    // The distance is rounded: (1,1) gives 1.414, so radius 1; (2,1) gives 2.236,
                    // so radius 2. Corner points beyond MaxRadius are dropped.
                    int iRadius = Math.round( (float)Math.sqrt( x * x + y * y ) );

                    if( iRadius <= MaxRadius )
                    {
                        Points[iRadius].Add( P );
                    }
                }
            }
        }

        for( int iRadius = 1 ; iRadius <= MaxRadius ; iRadius++ )
        {
            // for each point find its parent
            for( Enumeration PointEnum = Points[iRadius].GetEnumeration() ; PointEnum.hasMoreElements() ; )
            {
                Point Point = (Point)PointEnum.nextElement();

                double X = Point.x;
                double Y = Point.y;

                double Magnitude = Math.sqrt( X * X + Y * Y );
                // Pulls the point 1.4 units toward the origin. For (3,0), Delta is (3-1.4)/3 =
                // 0.533, so the parent is (2,0). For (1,0), Delta is -0.4, which rounds to the
                // parent (0,0).
                double Delta = ( Magnitude - 1.4000000000000001 ) / Magnitude;

                // find parent point
                int ParentX = Math.round( (float)(X * Delta) );
                int ParentY = Math.round( (float)(Y * Delta) );

                // find parent in last list
                int iParentID = 0;
               
                // Only nodes already added are searched, so the parent's index is always smaller
                // than the new node's.
                for( Enumeration E = mNodes.elements() ; E.hasMoreElements() ; iParentID++ )
                {
                    RadialTreeNode Node = (RadialTreeNode)E.nextElement();

                    if( Node.mPoint.x == ParentX && Node.mPoint.y == ParentY )
                    {
                        mNodes.addElement( new RadialTreeNode( Point, iParentID ) );
                        break;
                    }
                }

                // The search ran off the end without a match. The point is left out of the tree
                // and only logged.
                if( iParentID == mNodes.size() )
                {
                    ResourceManager.GetPrintStream().println( "RadialTree building error:" );
                    ResourceManager.GetPrintStream().println( " point: " + Point.x + " " + Point.y );
                    ResourceManager.GetPrintStream().println( " parent: " + ParentX + " " + ParentY );
                }
            }
            // Closes radius iRadius at the last node added so far.
            miLastIndexPerRadius[iRadius] = mNodes.size() - 1;
        }
    }


    /*========================================================================
    Sets up all of the radial information

    @param OcclusionMap the boolean field to query against
    @param CenterX the x center to query for
    @param CenterY the y center to query for
    @param Radius the search radius to look for
    ========================================================================*/
    public Enumeration GetEnumeration( BooleanField OcclusionMap, int CenterX, int CenterY, int Radius )
    {
        mOcclusionMap = OcclusionMap;
        miOffsetX = CenterX;
        miOffsetY = CenterY;

        // A radius above the maximum is clamped to it. A negative radius indexes out of bounds.
        miLastIndex = miLastIndexPerRadius[Math.min( Radius, miMaxRadius )];
        miCurrentIndex = 0;

        // The visibility flags live in the shared nodes, so only one query can be in progress on a
        // tree at a time.
        ClearVisibilityInfo();

        return( this );
    }


    /* implements Enumeration inteface */
    public boolean hasMoreElements()
    {
        if( miCurrentIndex <= miLastIndex )
        {
            return( true );
        }

        return( false );
    }


    /* implements Enumeration inteface */
    public Object nextElement()
    {
        // The first element is always the origin, which is never tested against the map.
        RadialTreeNode Node = (RadialTreeNode)mNodes.elementAt( miCurrentIndex );
        Next();

        return( Node.mPoint );
    }


    /*========================================================================
    This goes to the next element in the array
    ========================================================================*/
    private void Next()
    {
        miCurrentIndex += 1;

        // Skips any node whose parent is not visible. An occluded node is still returned but stays
        // not visible, so nothing behind it follows.
        while( miCurrentIndex <= miLastIndex )
        {
            RadialTreeNode Node = (RadialTreeNode)mNodes.elementAt( miCurrentIndex );
            RadialTreeNode ParentNode = (RadialTreeNode)mNodes.elementAt( Node.miParentIndex );

            // if the parent is not visible, we cannot be visible
            if( !ParentNode.mbVisible )
            {
                miCurrentIndex += 1;
            }

            // else if we are not occluded, then we are visible
            else if( !mOcclusionMap.Get( Node.mPoint.x + miOffsetX, Node.mPoint.y + miOffsetY ) )
            {
                Node.mbVisible = true;
                return;
            }

            // else we are occluded, so we aren't visible
            else
            {
                return;
            }
        }
    }


    /*========================================================================
    Marks the root as visible and all other nodes as not visible
    ========================================================================*/
    private void ClearVisibilityInfo()
    {
        ((RadialTreeNode)mNodes.elementAt( 0 )).mbVisible = true;

        for( int i = 1 ; i < mNodes.size() ; i++ )
        {
            ((RadialTreeNode)mNodes.elementAt( i )).mbVisible = false;
        }
    }
}
