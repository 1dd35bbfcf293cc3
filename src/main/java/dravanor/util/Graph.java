/*
 * A directed graph over arbitrary objects, stored as parallel Vectors in which mNodes[i] holds a
 * node and mNodeConnections[i] holds the Vector of nodes it points to. Node lookup uses equals,
 * through Vector.indexOf and contains. Each query first moves the miCurrentNode cursor with
 * setCurrentNode and then reads that node's list, so all callers share this cursor state.
 */
package dravanor.util;

import java.util.Enumeration;
import java.util.Vector;

public class Graph
{

    public Graph()
    {
        mNodes = new Vector();
        mNodeConnections = new Vector();
        miCurrentNode = -1;
    }

    public boolean AddNode(Object node)
    {
        if(mNodes.contains(node))
            return false;
        mNodes.addElement(node);
        mNodeConnections.addElement(new Vector());
        return true;
    }

    public boolean AddEdge(Object from, Object to)
    {
        // Rejects self-loops. from must already be a node; to is not checked for membership.
        if(from.equals(to))
            return false;
        if(!setCurrentNode(from))
            return false;
        Vector neighbors = getCurrentNeighbors();
        if(neighbors.contains(to))
            return false;
        neighbors.addElement(to);
        return true;
    }

    public boolean ConnectNodes(Object a, Object b)
    {
        // The AND short-circuits. If the a-to-b edge fails, b-to-a is never tried; if b-to-a fails
        // because b is not a node, the a-to-b edge stays added.
        if(AddEdge(a, b) && AddEdge(b, a))
            return true;
        else
            return false;
    }

    public boolean Contains(Object node)
    {
        return mNodes.contains(node);
    }

    public Enumeration GetEnumeration()
    {
        return mNodes.elements();
    }

    public Enumeration GetNeighbors(Object node)
    {
        // An unknown node yields null rather than an empty enumeration.
        if(!setCurrentNode(node))
            return null;
        else
            return getCurrentNeighbors().elements();
    }

    public boolean AreConnected(Object from, Object to)
    {
        if(!setCurrentNode(from))
            return false;
        // Checks only from's list, so the answer is directional.
        return getCurrentNeighbors().contains(to);
    }

    private Object getCurrentNode()
    {
        return mNodes.elementAt(miCurrentNode);
    }

    private Vector getCurrentNeighbors()
    {
        return (Vector)mNodeConnections.elementAt(miCurrentNode);
    }

    private boolean isCurrentNeighborsWith(Object node)
    {
        return getCurrentNeighbors().contains(node);
    }

    private boolean setCurrentNode(Object node)
    {
        int index = mNodes.indexOf(node);
        if(index == -1)
        {
            return false;
        } else
        {
            miCurrentNode = index;
            return true;
        }
    }

    public Vector mNodes;
    public Vector mNodeConnections;
    private int miCurrentNode;
}
