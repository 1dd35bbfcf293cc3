package dravanor.util;

import java.util.Hashtable;
import java.util.NoSuchElementException;

/*========================================================================

An IntegerMapping that maps only the integers added to it

========================================================================*/
public class SparseIntegerMapping implements IntegerMapping
{
    private Hashtable mMappings = new Hashtable();


    /*========================================================================
    Maps iFrom to iTo
    ========================================================================*/
    public void AddMapping( int iFrom, int iTo )
    {
        mMappings.put( new Integer( iFrom ), new Integer( iTo ) );
    }


    /*========================================================================
    @return the mapping of iID1, or iID1 itself if it is not mapped
    ========================================================================*/
    public int GetMapping( int iID1 )
    {
        Integer To = (Integer)mMappings.get( new Integer( iID1 ) );

        if( To == null )
        {
            return( iID1 );
        }

        return( To.intValue() );
    }


    /*========================================================================
    @return the mapping of iID1

    @exception NoSuchElementException if iID1 is not mapped
    ========================================================================*/
    public int GetMappingEx( int iID1 ) throws NoSuchElementException
    {
        Integer To = (Integer)mMappings.get( new Integer( iID1 ) );

        if( To == null )
        {
            throw( new NoSuchElementException() );
        }

        return( To.intValue() );
    }
}
