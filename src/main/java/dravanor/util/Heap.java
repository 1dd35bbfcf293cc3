package dravanor.util;

import java.util.Enumeration;

/**
 * Binary heap whose root is an element that mLessThan never ranks below any other element.
 */
public class Heap
{

    /**
     * Leaves no comparator or storage; Init must be called before use, as Sort does.
     */
    public Heap()
    {
    }

    public Heap(BinaryPredicate binarypredicate)
    {
        mData = new Object[1];
        miSize = 0;
        miCapacity = 1;
        mLessThan = binarypredicate;
    }

    public Heap(BinaryPredicate binarypredicate, int i)
    {
        miCapacity = i;
        miSize = 0;
        mLessThan = binarypredicate;
        mData = new Object[miCapacity];
    }

    public Heap(BinaryPredicate binarypredicate, Object data[], int i)
    {
        Init(binarypredicate, data, i);
    }

    public Heap(BinaryPredicate binarypredicate, Object data[])
    {
        this(binarypredicate, data, data.length);
    }

    // Builds the heap in place over the given array
    public void Init(BinaryPredicate binarypredicate, Object data[], int i)
    {
        miSize = i;
        miCapacity = miSize;
        mLessThan = binarypredicate;
        // The caller's array is used without copying and is reordered in place. Capacity equals
        // the count, so the next Push grows into a new array.
        mData = data;
        for(int j = (miSize >> 1); j >= 0; j--)
            Heapify(j);

    }

    public synchronized void Empty()
    {
        for(int i = 0; i < miSize; i++)
            mData[i] = null;

        miSize = 0;
    }

    public synchronized void Push(Object obj)
    {
        if(miSize == miCapacity)
            Grow();
        int i = miSize;
        // Parent of index i is i >> 1. Larger-ranked parents are shifted down until obj's slot is
        // found.
        for(int j = i >> 1; i > 0 && mLessThan.Evaluate(mData[j], obj); j = i >> 1)
        {
            mData[i] = mData[j];
            i = j;
        }

        mData[i] = obj;
        miSize++;
    }

    public synchronized Object Pop()
    {
        // A null result is ambiguous if null was ever pushed.
        if(miSize == 0)
        {
            return null;
        } else
        {
            Object obj = mData[0];
            miSize--;
            if(miSize > 0)
            {
                mData[0] = mData[miSize];
                // Clearing the vacated slot drops the heap's reference to popped objects.
                mData[miSize] = null;
                Heapify(0);
            } else
            {
                mData[0] = null;
            }
            return obj;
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

    public synchronized void Remove(Object obj)
    {
        for(int i = 0; i < miSize; i++)
            if(obj == mData[i])
            {
                miSize--;
                mData[i] = mData[miSize];
                mData[miSize] = null;
                // The moved element may rank above the removed slot's parent, so it is first sifted
                // up as Push does, then down.
                for(int j = i >> 1; i > 0 && i < miSize && mLessThan.Evaluate(mData[j], mData[i]); j = i >> 1)
                {
                    Object obj1 = mData[i];
                    mData[i] = mData[j];
                    mData[j] = obj1;
                    i = j;
                }
                Heapify(i);
                return;
            }

    }

    // Sifts the element at index i down; children of i are at 2i and 2i+1
    private void Heapify(int i)
    {
        int j = i;
        int k = i << 1;
        int l = k + 1;
        if(k < miSize && mLessThan.Evaluate(mData[i], mData[k]))
            i = k;
        if(l < miSize && mLessThan.Evaluate(mData[i], mData[l]))
            i = l;
        if(i != j)
        {
            Object obj = mData[j];
            mData[j] = mData[i];
            mData[i] = obj;
            Heapify(i);
        }
    }

    private void Grow()
    {
        // Capacity goes 0 to 1, then 1 to 3 to 7, so even an empty heap can grow.
        int i = miCapacity * 2 + 1;
        Object newData[] = new Object[i];
        for(int k = 0; k < miSize; k++)
            newData[k] = mData[k];

        miCapacity = i;
        mData = newData;
    }

    /**
     * Uses the shared temp array and heap, which is why this is a synchronized static method. It
     * must not be called after ShutDown, which drops the shared heap.
     */
    public static synchronized void Sort(LinkedList linkedlist, BinaryPredicate binarypredicate, boolean flag, LinkedList linkedlist1)
    {
        if(!flag)
            binarypredicate = new Not(binarypredicate);
        int i = linkedlist.ComputeLength();
        // The temp array is reused across calls and only reallocated when too small.
        if(smTempArray == null || smTempArray.length < i)
            smTempArray = new Object[i];
        Enumeration enumeration = linkedlist.GetEnumeration();
        for(int j = 0; enumeration.hasMoreElements(); j++)
            smTempArray[j] = enumeration.nextElement();

        smTempHeap.Init(binarypredicate, smTempArray, i);
        // Popping drains the heap and nulls every temp slot, so the temp array keeps no references
        // to the sorted objects.
        for(; !smTempHeap.IsEmpty(); linkedlist1.Add(smTempHeap.Pop()));
    }

    public static LinkedList Sort(LinkedList linkedlist, BinaryPredicate binarypredicate, boolean flag)
    {
        LinkedList linkedlist1 = new LinkedList();
        Sort(linkedlist, binarypredicate, flag, linkedlist1);
        return linkedlist1;
    }

    public static synchronized void ShutDown()
    {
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
