/*
 * Defines eight compass directions plus NONE as byte codes, with helpers for the opposite
 * direction, the unit grid step, and whether a direction is diagonal.
 */
package dravanor.util;

import java.awt.Point;

public class Direction
{

    public Direction()
    {
    }

    // Opposite directions are paired as consecutive odd/even values
    public static byte Reverse(byte direction)
    {
        // NONE is 0 and therefore even, so without this check it would map to -1.
        if(direction == NONE)
            return direction;
        // Even codes step down and odd codes step up, pairing NORTH 1 with SOUTH 2, EAST 3 with
        // WEST 4, NE 5 with SW 6, and NW 7 with SE 8.
        if((direction & 1) == 0)
            return (byte)(direction - 1);
        else
            return (byte)(direction + 1);
    }

    public static Point GetDelta(byte direction)
    {
        // The table is built on first use and indexed by code. y decreases northward, so NORTH is
        // (0, -1), and codes outside 0..LAST throw ArrayIndexOutOfBoundsException.
        if(smDeltas == null)
        {
            smDeltas = new Point[LAST + 1];
            smDeltas[NONE] = new Point(0, 0);
            smDeltas[NORTH] = new Point(0, -1);
            smDeltas[NE] = new Point(1, -1);
            smDeltas[EAST] = new Point(1, 0);
            smDeltas[SE] = new Point(1, 1);
            smDeltas[NW] = new Point(-1, -1);
            smDeltas[WEST] = new Point(-1, 0);
            smDeltas[SW] = new Point(-1, 1);
            smDeltas[SOUTH] = new Point(0, 1);
        }
        return smDeltas[direction];
    }

    public static boolean IsDiagonal(byte direction)
    {
        // Diagonals are codes 5 to 8, so NONE and the four axis directions return false.
        if(direction >= NE)
            return true;
        else
            return false;
    }

    public static final byte NONE = 0;
    public static final byte NORTH = 1;
    public static final byte SOUTH = 2;
    public static final byte EAST = 3;
    public static final byte WEST = 4;
    public static final byte NE = 5;
    public static final byte SW = 6;
    public static final byte NW = 7;
    public static final byte SE = 8;
    public static Point smDeltas[];
    public static final byte FIRST = 1;
    public static final byte LAST = 8;
}
