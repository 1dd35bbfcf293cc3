/*
 * Declares a lookup from one int ID to another int; GetMappingEx may throw NoSuchElementException.
 */
package dravanor.util;

import java.util.NoSuchElementException;

public interface IntegerMapping
{
    public int GetMapping( int iID1 );
    public int GetMappingEx( int iID1 ) throws NoSuchElementException;
}
