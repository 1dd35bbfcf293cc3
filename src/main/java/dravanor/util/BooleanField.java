/*
 * A read-only view of a width-by-height grid of boolean cells, implemented by BitArray.
 */
package dravanor.util;

public abstract interface BooleanField
{

    public abstract int GetWidth();

    public abstract int GetHeight();

    public abstract boolean Get(int x, int y);
}
