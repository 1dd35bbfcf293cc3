package dravanor.util;

import java.util.Enumeration;

/*========================================================================

This class defines a LinkedList.  It also can hand out link objects to 
increase performance.

========================================================================*/
public class LinkedList
{
    /**
     * Head of the list. Add prepends, so enumeration order is newest first.
     */
    LinkedListRecord mFirstLink;
    /**
     * One enumeration object per list, reset on every GetEnumeration call. Contains, ComputeLength
     * and Add(LinkedList) reset it too, so nesting iterations over one list disturbs the outer
     * one.
     */
    private LinkedListEnumeration mEnumeration = new LinkedListEnumeration();
    private DeletionLinkedListEnumeration mDeletionEnumeration = new DeletionLinkedListEnumeration();

    /**
     * Free list shared by every LinkedList and Queue, chained through mNext and guarded by the
     * class lock.
     */
    private static LinkedListRecord smLinkCache;

    private static final boolean CACHE = true;


    /*========================================================================
    Allocates a link record from the cache
    
    @param Object the object to be stored in the link record
    @param Next the next record to be stored after the allocated one
    
    @return a LinkedListRecord
    ========================================================================*/
    static synchronized LinkedListRecord AllocateLink( Object Object, LinkedListRecord Next )
    {
        LinkedListRecord Record;
    
        if( smLinkCache == null )
        {
            // allocate a new LinkedListRecord
            Record = new LinkedListRecord( Object, Next );

            return( Record );
        }
        else
        {
            // Takes the head of the cache and overwrites both fields.
            Record = smLinkCache;
            smLinkCache = smLinkCache.mNext;
            Record.mObject = Object;
            Record.mNext = Next;
            return( Record );
        }
    }


    /*========================================================================
    Places an allocated LinkedList record back onto the link record cache
    
    @param Record the linked list record to be cached
    ========================================================================*/
    static synchronized void DeallocateLink( LinkedListRecord Record )
    {
        // deallocate the object and neighbor pointer
        Record.mObject = null;
        // The record's mNext now chains the cache, so a record must be unlinked from its list
        // before it is deallocated.
        Record.mNext = smLinkCache;

        // push the record onto the front of the cache
        smLinkCache = Record;
    }


    /*========================================================================
    Empties the link cache of all of the no longer used link records
    ========================================================================*/
    public static synchronized void ClearLinkCache()
    {
        // Lets the cached records be collected. Records in live lists are not affected.
        smLinkCache = null;
    }


    /*========================================================================
    Constructor
    ========================================================================*/
    public LinkedList()
    {
    }


    /*========================================================================
    Inserts the specific item into this LinkedList

    @param Data The Object to Link
    ========================================================================*/
    public synchronized void Add( Object Data )
    {
        // Prepends in O(1): Add(a) then Add(b) enumerates b, then a.
        mFirstLink = AllocateLink( Data, mFirstLink );
    }


    /*========================================================================
    Adds the contents of the LinkedList to this LinkedList

    @param List the LinkedList whose contents are added
    ========================================================================*/
    public synchronized void Add( LinkedList List )
    {
        // Each element is prepended, so the source order is reversed. A source enumerating x, y
        // leaves y, x at the front of this list.
        Enumeration E = List.GetEnumeration();

        while( E.hasMoreElements() )
        {
            Add( E.nextElement() );
        }
    }


    /*========================================================================
    Removes the object from the list

    @param Data The Object to remove
    ========================================================================*/
    public synchronized void Remove( Object Data )
    {
        LinkedListRecord Current = mFirstLink;
        LinkedListRecord Previous = null;

        while( Current != null )
        {
            // Compares by identity, not equals(). Only the first match is removed.
            if( Current.mObject == Data )
            {
                // if it is the first link, correct that first link
                if( Previous == null )
                {
                    mFirstLink = Current.mNext;
                }

                // else patch the previous link around the one we cut out
                else
                {
                    Previous.mNext = Current.mNext;
                }
 
 		        // return the old link to the allocator
 		        DeallocateLink( Current );

                return;
            }

            // move to the next link
            Previous = Current;
            Current = Current.mNext;
        }
    }


    /*========================================================================
    Returns if the List contains an object or not

    @param Data the Object to check

    @return true is the LinkedList Contains Data else false
    ========================================================================*/
    public synchronized boolean Contains( Object Data )
    {
        Enumeration Enum = GetEnumeration();

        while( Enum.hasMoreElements() )
        {
            // Identity comparison. The scan stops at the first null element, so later entries are
            // never checked.
            if( Enum.nextElement() == Data )
            {
                return( true );
            }
        }

        return( false );
    }


    /*========================================================================
    Empties the list
    ========================================================================*/
    public synchronized void Empty()
    {
        while( Pop() != null );
        // Pop returns null for a null element too, so Empty stops at the first stored null.
        return;
    }


    /*========================================================================
    Returns if the List is Empty

    @return true if the list is empty else false
    ========================================================================*/
    public synchronized boolean IsEmpty()
    {
        if( mFirstLink == null )
        {
            return( true );
        }

        return( false );
    }


    /*========================================================================
    Gets an Enumerator to iterate through this list

    @return the LinkedListEnumeration
    ========================================================================*/
    public synchronized LinkedListEnumeration GetEnumeration()
    {
        // Restarts the shared enumeration from the current head.
        mEnumeration.Init( this );
        return( mEnumeration );
    }


    /*========================================================================
    Gets an Enumerator to iterate through this list and remove objects from it

    @return the LinkedListEnumeration
    ========================================================================*/
    public synchronized DeletionLinkedListEnumeration GetDeletionEnumeration()
    {
        mDeletionEnumeration.Init( this );
        return( mDeletionEnumeration );
    }


    /*========================================================================
    Return the first element in this list

    @return the first element in this list, null if list is empty
    ========================================================================*/
    public synchronized Object Peek()
    {
        if( mFirstLink != null )
        {
            return( mFirstLink.mObject );
        }

        return( null );
    }


    /*========================================================================
    Return the first element in this list and remove it 
    
    @return the first LinkedList element, null if list is empty
    ========================================================================*/
    public synchronized Object Pop()
    {
        Object Data;
    
        if( mFirstLink != null )
        {
            LinkedListRecord Record = mFirstLink;
            Data = mFirstLink.mObject;
            mFirstLink = mFirstLink.mNext;
		    // The object and next link are read before the record goes back to the cache, which
		    // clears them.
		    DeallocateLink( Record );
            
            return( Data );
        }

        return( null );
    }

    
    /*========================================================================
    Counts the elements in the list

    @return the number of elements in the list
    ========================================================================*/
    public synchronized int ComputeLength()
    {
        int i = 0;
        Enumeration Enumeration = GetEnumeration();
    
        while( Enumeration.hasMoreElements() )
        {
            i++;
            Enumeration.nextElement();
        }
        
        return( i );
    }


    /*========================================================================
    Returns the links to the cache when the list is collected
    ========================================================================*/
    protected void finalize()
    {
        // Returns any remaining links to the shared cache.
        Empty();
    }


}
