/*
 * A binary heap of Objects in an array, ordered by a BinaryPredicate lessThan. Push and Heapify
 * move an element above any slot whose occupant is "less than" it, so higher-ranked elements sit
 * nearer slot 0, which Pop and Peek read. Push sifts up; Pop moves the last element to slot 0 and
 * sifts it down; Remove does both around the vacated slot. The static Sort reuses one shared Heap
 * and scratch array under the class lock to drain a LinkedList into another in predicate order.
 */
package dravanor.util;

import java.util.Enumeration;

public class Heap
{

    /**
     * Leaves mData null and the capacity 0; the shared Sort heap is set up later through Init.
     */
    public Heap()
    {
    }

    public Heap(BinaryPredicate lessThan)
    {
        // Starts with room for one element, and Grow then takes the capacity from 1 to 3 to 7.
        mData = new Object[1];
        miSize = 0;
        miCapacity = 1;
        mLessThan = lessThan;
    }

    public Heap(BinaryPredicate lessThan, int capacity)
    {
        miCapacity = capacity;
        miSize = 0;
        mLessThan = lessThan;
        mData = new Object[miCapacity];
    }

    public Heap(BinaryPredicate lessThan, Object data[], int count)
    {
        Init(lessThan, data, count);
    }

    public Heap(BinaryPredicate lessThan, Object data[])
    {
        this(lessThan, data, data.length);
    }

    // Builds the heap in place over the given array
    public void Init(BinaryPredicate lessThan, Object data[], int count)
    {
        miSize = count;
        // The caller's array is adopted by reference with capacity equal to count. The first Push
        // after Init therefore grows into a new array, and after that the caller's array is no
        // longer touched.
        miCapacity = miSize;
        mLessThan = lessThan;
        mData = data;
        // Sifting each index down, from the middle to 0, establishes the ordering from the bottom
        // up.
        for(int j = (miSize >> 1); j >= 0; j--)
            Heapify(j);

    }

    public synchronized void Empty()
    {
        for(int i = 0; i < miSize; i++)
            mData[i] = null;

        miSize = 0;
    }

    public synchronized void Push(Object object)
    {
        if(miSize == miCapacity)
            Grow();
        int i = miSize;
        // Parent of index i is i >> 1. Larger-ranked parents are shifted down until object's slot is
        // found.
        for(int parent = i >> 1; i > 0 && mLessThan.Evaluate(mData[parent], object); parent = i >> 1)
        {
            mData[i] = mData[parent];
            i = parent;
        }

        mData[i] = object;
        miSize++;
    }

    public synchronized Object Pop()
    {
        if(miSize == 0)
        {
            return null;
        } else
        {
            Object top = mData[0];
            miSize--;
            // The last element refills the root and is sifted down, and clearing its old slot
            // drops the array's reference to it.
            if(miSize > 0)
            {
                mData[0] = mData[miSize];
                mData[miSize] = null;
                Heapify(0);
            } else
            {
                mData[0] = null;
            }
            return top;
        }
    }

    public synchronized Object Peek()
    {
        if(miSize == 0)
            return null;
        else
            return mData[0];
    }

    public synchronized int Size()
    {
        return miSize;
    }

    public synchronized boolean IsEmpty()
    {
        if(miSize != 0)
            return false;
        else
            return true;
    }

    public synchronized void Remove(Object object)
    {
        // Matches by identity (==), not equals. Only the first occurrence is removed, and an
        // absent object leaves the heap unchanged.
        for(int i = 0; i < miSize; i++)
            if(object == mData[i])
            {
                miSize--;
                mData[i] = mData[miSize];
                mData[miSize] = null;
                // The moved element may rank above the removed slot's parent, so it is first sifted
                // up as Push does, then down.
                for(int parent = i >> 1; i > 0 && i < miSize && mLessThan.Evaluate(mData[parent], mData[i]); parent = i >> 1)
                {
                    Object moved = mData[i];
                    mData[i] = mData[parent];
                    mData[parent] = moved;
                    i = parent;
                }
                Heapify(i);
                return;
            }

    }

    // Sifts the element at index i down; children of i are at 2i and 2i+1
    private void Heapify(int i)
    {
        int parent = i;
        int left = i << 1;
        int right = left + 1;
        if(left < miSize && mLessThan.Evaluate(mData[i], mData[left]))
            i = left;
        if(right < miSize && mLessThan.Evaluate(mData[i], mData[right]))
            i = right;
        if(i != parent)
        {
            Object swap = mData[parent];
            mData[parent] = mData[i];
            mData[i] = swap;
            Heapify(i);
        }
    }

    private void Grow()
    {
        // Doubling plus one keeps the growth positive even from capacity 0.
        int newCapacity = miCapacity * 2 + 1;
        Object newData[] = new Object[newCapacity];
        for(int k = 0; k < miSize; k++)
            newData[k] = mData[k];

        miCapacity = newCapacity;
        mData = newData;
    }

    public static synchronized void Sort(LinkedList list, BinaryPredicate lessThan, boolean ascending, LinkedList sorted)
    {
        // For descending order the predicate is wrapped in Not, and the same draining loop runs.
        if(!ascending)
            lessThan = new Not(lessThan);
        int count = list.ComputeLength();
        // The scratch array only ever grows, and the shared heap adopts it by reference, so both
        // stay under the class lock for the whole sort.
        if(smTempArray == null || smTempArray.length < count)
            smTempArray = new Object[count];
        Enumeration elements = list.GetEnumeration();
        for(int j = 0; elements.hasMoreElements(); j++)
            smTempArray[j] = elements.nextElement();

        smTempHeap.Init(lessThan, smTempArray, count);
        // Each Pop result is passed to sorted.Add in the order it leaves the heap.
        for(; !smTempHeap.IsEmpty(); sorted.Add(smTempHeap.Pop()));
    }

    public static LinkedList Sort(LinkedList list, BinaryPredicate lessThan, boolean ascending)
    {
        // Sorts into a newly created LinkedList.
        LinkedList sorted = new LinkedList();
        Sort(list, lessThan, ascending, sorted);
        return sorted;
    }

    public static synchronized void ShutDown()
    {
        // Releases the scratch array and the shared heap's element references.
        smTempArray = null;
        if(smTempHeap != null)
        {
            smTempHeap.Empty();
            smTempHeap = null;
        }
    }

    private Object mData[];
    private int miSize;
    private int miCapacity;
    private BinaryPredicate mLessThan;
    private static Object smTempArray[];
    private static Heap smTempHeap = new Heap();

}
