package dravanor.util;

/*========================================================================

This is the record used by LinkedLists and Queues 

========================================================================*/
class LinkedListRecord
{
	/**
	 * While a record sits in the shared cache, this is null.
	 */
	Object mObject;
	/**
	 * Links the list while in use, and links the cache while free.
	 */
	LinkedListRecord mNext;


    /*========================================================================
    Constructor
    
    @param Object the object to be stored in the link record
    @param Next the next record to be stored after the allocated one
    ========================================================================*/
    LinkedListRecord( Object Object, LinkedListRecord Next )
    {
        mObject = Object;
        mNext = Next;
    }

}
