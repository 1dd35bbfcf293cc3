/*
 * One RadialTree node: a point offset from the query center and its parent's index in the node
 * Vector.
 */
package dravanor.util;

import java.awt.Point;

class RadialTreeNode
{
    Point mPoint;
    /**
     * Cleared each query; set once its parent is visible and its cell is not occluded.
     */
    boolean mbVisible;
    int miParentIndex;


    /*========================================================================
    Constructor
    ========================================================================*/
    RadialTreeNode( Point Point, int iParentIndex )
    {
        mPoint = Point;
        miParentIndex = iParentIndex;
    }
}
