/*
 * Checks helpers in dravanor.util: the grid path finder on small hand-drawn grids, sorted lists in
 * both directions, the sparse integer mapping, and heap sorting and removal. Grid turns rows of
 * characters into a RectGridGraph, and Order joins a list's elements into a string so that
 * ordering can be compared in one assertion.
 */
package dravanor.util;

import static org.junit.Assert.*;

import java.awt.Point;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import org.junit.Test;

public class UtilRulesTest
{
    // 5x5 grid of cost 2; 'X' is impassable, 'o' is occupied (cost 16)
    static RectGridGraph Grid( final String... rows )
    {
        return new RectGridGraph()
        {
            public int GetWidth() { return rows[0].length(); }
            public int GetHeight() { return rows.length; }
            // Rows are indexed by y and characters within a row by x, so row 0 is the top edge.
            public int GetCost( Point p ) { char c = rows[p.y].charAt( p.x ); return c == 'X' ? -1 : c == 'o' ? 16 : 2; }
        };
    }

    static String Order( LinkedList l )
    {
        String s = "";
        for( Enumeration e = l.GetEnumeration(); e.hasMoreElements(); ) s += e.nextElement();
        return s;
    }

    @Test public void PathGoesRoundObstacle()
    {
        RectGridGraph g = Grid( "..X..", "..X..", "..X..", "..X..", "....." );
        // Starting at (0,0), the path can only cross the blocked column at (2,4): (1,1), (1,2),
        // (1,3), (2,4), (3,3), (3,2), (3,1), (4,0). That is 8 steps at cost 2 each, for a total of
        // 16. Each step may be diagonal, and the start point is not in the list.
        RectGridGraphPath p = RectGridGraphPathFinder.FindPath( g, new Point( 0, 0 ), new Point( 4, 0 ), 0 );
        Point last = new Point( 0, 0 );
        for( Enumeration e = p.GetPointList().elements(); e.hasMoreElements(); )
        {
            Point q = (Point)e.nextElement();
            assertEquals( 1, Math.max( Math.abs( q.x - last.x ), Math.abs( q.y - last.y ) ) );
            assertTrue( g.GetCost( q ) >= 0 );
            last = q;
        }
        assertEquals( new Point( 4, 0 ), last );
        assertEquals( 8, p.GetLength() );
        assertEquals( 16, p.GetCost() );
    }

    @Test public void NoRouteGivesNull()
    {
        // The blocked column spans all three rows, so no path exists.
        RectGridGraph g = Grid( "..X..", "..X..", "..X.." );
        assertNull( RectGridGraphPathFinder.FindPath( g, new Point( 0, 0 ), new Point( 4, 0 ), 0 ) );
    }

    @Test public void FlagOneStopsNextToTarget()
    {
        RectGridGraph g = Grid( "...o.", ".....", "....." );
        // With flag 1 the path ends beside the target: (1,0), then (2,0), a length of 2. From
        // (2,1), which is already diagonally next to the target, the length is 0.
        RectGridGraphPath p = RectGridGraphPathFinder.FindPath( g, new Point( 0, 0 ), new Point( 3, 0 ), 1 );
        assertEquals( 2, p.GetLength() );
        assertEquals( 2, ((Point)p.GetPointList().lastElement()).x );
        assertEquals( 0, RectGridGraphPathFinder.FindPath( g, new Point( 2, 1 ), new Point( 3, 0 ), 1 ).GetLength() );
    }

    @Test public void SortedLinkedListKeepsOrder()
    {
        // The second argument picks ascending (true) or descending (false) order; duplicates are
        // kept in both.
        SortedLinkedList up = new SortedLinkedList( new IntegerLessThan(), true );
        SortedLinkedList down = new SortedLinkedList( new IntegerLessThan(), false );
        int[] a = { 2, 1, 3, 2 };
        for( int i = 0; i < a.length; i++ ) { up.Add( Integer.valueOf( a[i] ) ); down.Add( Integer.valueOf( a[i] ) ); }
        assertEquals( "1223", Order( up ) );
        assertEquals( "3221", Order( down ) );
    }

    @Test public void SparseMappingPassesUnmappedThrough()
    {
        SparseIntegerMapping m = new SparseIntegerMapping();
        // GetMapping returns unmapped keys unchanged, while GetMappingEx throws
        // NoSuchElementException for them.
        m.AddMapping( 0xFFFF00, 0xFF0000 );
        assertEquals( 0xFF0000, m.GetMapping( 0xFFFF00 ) );
        assertEquals( 0x123456, m.GetMapping( 0x123456 ) );
        assertEquals( 0xFF0000, m.GetMappingEx( 0xFFFF00 ) );
        try { m.GetMappingEx( 0x123456 ); fail(); } catch( NoSuchElementException e ) {}
    }

    @Test public void HeapSortsOddCount()
    {
        LinkedList l = new LinkedList();
        l.Add( Integer.valueOf( 3 ) ); l.Add( Integer.valueOf( 1 ) ); l.Add( Integer.valueOf( 2 ) );
        assertEquals( "123", Order( Heap.Sort( l, new IntegerLessThan(), true ) ) );
    }

    @Test public void HeapRemoveKeepsOrderWhenTheLastElementRanksAboveTheParent()
    {
        Heap h = new Heap( new IntegerLessThan() );
        // Pops come out largest first, so after 1 is removed from 1 to 8 they read 8 down to 2.
        for( int i = 1; i <= 8; i++ ) h.Push( Integer.valueOf( i ) );
        h.Remove( Integer.valueOf( 1 ) );
        String s = "";
        while( !h.IsEmpty() ) s += h.Pop();
        assertEquals( "8765432", s );
    }
}
