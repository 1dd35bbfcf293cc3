package dravanor.util;

/*========================================================================

A LinkedList that keeps its elements in order

========================================================================*/
public class SortedLinkedList extends LinkedList
{
    // true if the first argument goes before the second
    private BinaryPredicate mGoesBefore;


    /*========================================================================
    Constructor

    @param LessThan the ordering
    @param bAscending true to enumerate the least first, false the greatest
    ========================================================================*/
    public SortedLinkedList( BinaryPredicate LessThan, boolean bAscending )
    {
        // Descending uses Not as Heap.Sort does, so equal elements go before their equals.
        mGoesBefore = bAscending ? LessThan : new Not( LessThan );
    }


    /*========================================================================
    Inserts the item before the first element it goes before

    @param Data The Object to Link
    ========================================================================*/
    public synchronized void Add( Object Data )
    {
        LinkedListRecord Previous = null;
        LinkedListRecord Current = mFirstLink;

        while( Current != null && !mGoesBefore.Evaluate( Data, Current.mObject ) )
        {
            Previous = Current;
            Current = Current.mNext;
        }

        if( Previous == null )
        {
            mFirstLink = AllocateLink( Data, Current );
        }
        else
        {
            Previous.mNext = AllocateLink( Data, Current );
        }
    }
}
