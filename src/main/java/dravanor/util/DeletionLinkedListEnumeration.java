/*
 * Enumerates a LinkedList by following mNext from its first record, and lets the caller unlink the
 * element last returned without breaking the walk. It keeps the two records behind the cursor so
 * that a deletion can relink the record before the removed one to mCurrentRecord. Init resets all
 * three pointers, so one instance can be reused for another list.
 */
package dravanor.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class DeletionLinkedListEnumeration
    implements Enumeration
{

    public DeletionLinkedListEnumeration()
    {
    }

    public DeletionLinkedListEnumeration(LinkedList list)
    {
        Init(list);
    }

    public void Init(LinkedList list)
    {
        mList = list;
        mCurrentRecord = list.mFirstLink;
        mPreviousRecord = null;
        mPrevPrevRecord = null;
    }

    public boolean hasMoreElements()
    {
        if(mCurrentRecord == null)
            return false;
        else
            return true;
    }

    public Object nextElement()
    {
        if(mCurrentRecord == null)
            throw new NoSuchElementException();
        Object object = mCurrentRecord.mObject;
        mPrevPrevRecord = mPreviousRecord;
        mPreviousRecord = mCurrentRecord;
        mCurrentRecord = mCurrentRecord.mNext;
        return object;
    }

    // Unlinks the element most recently returned by nextElement
    public void DeleteCurrentElement()
    {
        // The two trailing pointers are equal before any nextElement call and right after a
        // deletion, so each deletion needs a fresh nextElement first.
        if(mPreviousRecord == mPrevPrevRecord)
            throw new NoSuchElementException();
        if(mPrevPrevRecord == null)
            mList.mFirstLink = mCurrentRecord;
        else
            mPrevPrevRecord.mNext = mCurrentRecord;
        if(mPreviousRecord != null)
            LinkedList.DeallocateLink(mPreviousRecord);
        // After returning A then B, deleting B sets A.mNext to the current record and makes A the
        // previous record again, so a second delete throws.
        mPreviousRecord = mPrevPrevRecord;
    }

    LinkedList mList;
    LinkedListRecord mCurrentRecord;
    LinkedListRecord mPreviousRecord;
    LinkedListRecord mPrevPrevRecord;
}
