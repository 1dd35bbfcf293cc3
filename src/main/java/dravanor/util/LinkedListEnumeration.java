package dravanor.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/*========================================================================

This class defines an enumeration for a linked list

========================================================================*/
public class LinkedListEnumeration implements Enumeration
{
    /**
     * Next record to return, null past the end. Records are shared with LinkedList and Queue.
     */
    LinkedListRecord mCurrentRecord;


    /*========================================================================
    Constructor
    ========================================================================*/
    public LinkedListEnumeration()
    {
    }


    /*========================================================================
    Constructor

    @param List the List to be enumerated
    ========================================================================*/
    public LinkedListEnumeration( LinkedList List )
    {
        mCurrentRecord = List.mFirstLink;
    }


    /*========================================================================
    Constructor

    @param Q the Queue to be enumerated
    ========================================================================*/
    public LinkedListEnumeration( Queue Q )
    {
        // Starts at the queue head, so a queue enumerates front to back.
        mCurrentRecord = Q.mHead;
    }


    /*========================================================================
    Inits the enumerator to make it point to the start of the LinkedList

    @param List the LinkedList to enumerate
    ========================================================================*/
    public void Init( LinkedList List )
    {
        mCurrentRecord = List.mFirstLink;
    }


    /*========================================================================
    Inits the enumerator to make it point to the start of the head of the 
    queue

    @param Q the Queue to enumerate
    ========================================================================*/
    public void Init( Queue Q )
    {
        mCurrentRecord = Q.mHead;
    }


    /*========================================================================
    Returns whether or not we are at the end of the list

    @return true if there are more elements in the List else false
    ========================================================================*/
    public boolean hasMoreElements()
    {
        // A null stored object also ends the enumeration. Elements after a null are reported as
        // absent, although nextElement can still reach them.
        if( mCurrentRecord == null || mCurrentRecord.mObject == null )
        {
            return( false );
        }

        return( true );
    }


    /*========================================================================
    Gets the next object in the List

    @return the next object
    ========================================================================*/
    public Object nextElement()
    {
        Object Data;

        // Throws only past the last record. A record holding null returns null.
        if( mCurrentRecord == null )
        {
            throw( new NoSuchElementException() );
        }
    
        // get the object
        Data = mCurrentRecord.mObject;

        // move to the next link
        mCurrentRecord = mCurrentRecord.mNext;

        return( Data );
    }
}
