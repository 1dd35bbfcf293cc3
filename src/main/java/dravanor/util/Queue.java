package dravanor.util;

/*========================================================================

This class defines a queue

========================================================================*/
public class Queue
{
    /**
     * Removal happens at the head and appends at the tail. Records come from the LinkedList cache.
     */
    LinkedListRecord mHead;
    LinkedListRecord mTail;
    private LinkedListEnumeration mEnumeration = new LinkedListEnumeration();


    /*========================================================================
    Constructor
    ========================================================================*/
    public Queue()
    {
    }


    /*========================================================================
    Insert a LinkedListRecord at the end of this queue

    @param Data the data to store in the queue
    ========================================================================*/
    public synchronized void Enqueue( Object Data )
    {
        // The next link is null because the new record becomes the tail.
        LinkedListRecord Link = LinkedList.AllocateLink( Data, null );

        if( mTail == null )
        {
            mHead = Link;
            mTail = Link;
        }
        else
        {
            mTail.mNext = Link;
            mTail = Link;
        }
    }


    /*========================================================================
    Return the first element in this queue and remove it

    @return the first element in this queue, null if queue is empty
    ========================================================================*/
    public synchronized Object Dequeue()
    {
        Object Data;
        LinkedListRecord Record;

        if( mHead == null )
        {
            return( null );
        }

        Data = mHead.mObject;
        Record = mHead;
        mHead = mHead.mNext;

        // The object was read first, since the cache clears the record.
        LinkedList.DeallocateLink( Record );

        // Keeps the tail null whenever the head is null; IsEmpty tests only the tail.
        if( mHead == null )
        {
            mTail = null;
        }

        return( Data );
    }


    /*========================================================================
    Returns if the queue is empty or not

    @return true if the queue is empty else false
    ========================================================================*/
    public synchronized boolean IsEmpty()
    {
        if( mTail == null )
        {
            return( true );
        }

        return( false );
    }


    /*========================================================================
    Gets an Enumerator to iterate through this queue
    
    @return the LinkedListEnumeration
    ========================================================================*/
    public LinkedListEnumeration GetEnumeration()
    {
        // The enumeration is shared and restarts at the head on each call.
        mEnumeration.Init( this );

        return( mEnumeration );
    }


    /*========================================================================
    Empties the queue
    ========================================================================*/
    public void Empty()
    {
        while( Dequeue() != null );
    }


    /*========================================================================
    Returns the links to the cache when the queue is collected
    ========================================================================*/
    protected void finalize()
    {
        Empty();
    }
}
