package dravanor.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Directed graph. mNodes and mNodeConnections are parallel vectors, so a node's neighbor list sits
 * at the same index as the node.
 */
public class Graph
{

    public Graph()
    {
        mNodes = new Vector();
        mNodeConnections = new Vector();
        miCurrentNode = -1;
    }

    public boolean AddNode(Object obj)
    {
        // Duplicate nodes are detected with equals and rejected.
        if(mNodes.contains(obj))
            return false;
        mNodes.addElement(obj);
        mNodeConnections.addElement(new Vector());
        return true;
    }

    public boolean AddEdge(Object obj, Object obj1)
    {
        // Rejects self-loops. obj must already be a node; obj1 is not checked for membership.
        if(obj.equals(obj1))
            return false;
        if(!setCurrentNode(obj))
            return false;
        Vector vector = getCurrentNeighbors();
        if(vector.contains(obj1))
            return false;
        vector.addElement(obj1);
        return true;
    }

    public boolean ConnectNodes(Object obj, Object obj1)
    {
        // Short-circuits. If the forward edge already exists, the reverse one is not attempted. If
        // the reverse edge fails, the forward edge stays.
        if(AddEdge(obj, obj1) && AddEdge(obj1, obj))
            return true;
        else
            return false;
    }

    public boolean Contains(Object obj)
    {
        return mNodes.contains(obj);
    }

    public Enumeration GetEnumeration()
    {
        return mNodes.elements();
    }

    public Enumeration GetNeighbors(Object obj)
    {
        // Returns null for an unknown node rather than an empty enumeration.
        if(!setCurrentNode(obj))
            return null;
        else
            return getCurrentNeighbors().elements();
    }

    public boolean AreConnected(Object obj, Object obj1)
    {
        if(!setCurrentNode(obj))
            return false;
        // Checks only obj's list, so the answer is directional.
        return getCurrentNeighbors().contains(obj1);
    }

    private Object getCurrentNode()
    {
        return mNodes.elementAt(miCurrentNode);
    }

    private Vector getCurrentNeighbors()
    {
        return (Vector)mNodeConnections.elementAt(miCurrentNode);
    }

    private boolean isCurrentNeighborsWith(Object obj)
    {
        return getCurrentNeighbors().contains(obj);
    }

    private boolean setCurrentNode(Object obj)
    {
        // Selection is shared state that every public lookup overwrites.
        int i = mNodes.indexOf(obj);
        if(i == -1)
        {
            return false;
        } else
        {
            miCurrentNode = i;
            return true;
        }
    }

    public Vector mNodes;
    public Vector mNodeConnections;
    private int miCurrentNode;
}
