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
        // NONE has no opposite and maps to itself. NE (5) maps to SW (6), and SE (8) maps to NW
        // (7).
        if(direction == 0)
            return direction;
        if((direction & 1) == 0)
            return (byte)(direction - 1);
        else
            return (byte)(direction + 1);
    }

    public static Point GetDelta(byte direction)
    {
        // Built lazily and indexed by direction value. Y grows downward, so NORTH is (0, -1).
        if(smDeltas == null)
        {
            smDeltas = new Point[9];
            smDeltas[0] = new Point(0, 0);
            smDeltas[1] = new Point(0, -1);
            smDeltas[5] = new Point(1, -1);
            smDeltas[3] = new Point(1, 0);
            smDeltas[8] = new Point(1, 1);
            smDeltas[7] = new Point(-1, -1);
            smDeltas[4] = new Point(-1, 0);
            smDeltas[6] = new Point(-1, 1);
            smDeltas[2] = new Point(0, 1);
        }
        // A value outside 0..8 throws ArrayIndexOutOfBoundsException.
        return smDeltas[direction];
    }

    public static boolean IsDiagonal(byte direction)
    {
        // Relies on the four diagonals being numbered 5 to 8.
        if(direction >= 5)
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
    /**
     * FIRST and LAST bound the real directions and exclude NONE.
     */
    public static final byte FIRST = 1;
    public static final byte LAST = 8;
}
