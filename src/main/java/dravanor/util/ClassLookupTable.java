/*
 * Keeps Class objects in a Vector addressed by position, with lookup by index or by fully
 * qualified name.
 */
package dravanor.util;

import java.util.Vector;

public class ClassLookupTable
{

    public ClassLookupTable()
    {
        mClassList = new Vector();
    }

    public Class GetClass(String name)
    {
        int count = mClassList.size();
        for(int j = 0; j < count; j++)
        {
            Class clazz = (Class)mClassList.elementAt(j);
            // This is a linear scan against Class.getName(). Null slots left by padding are
            // skipped, and when a name appears twice the first match wins.
            if(clazz != null && name.compareTo(clazz.getName()) == 0)
                return clazz;
        }

        return null;
    }

    public Class GetClass(int index)
    {
        if(mClassList.size() <= index)
            return null;
        else
            return (Class)mClassList.elementAt(index);
    }

    public void AddClass(Class clazz, int index)
    {
        // Growing pads the skipped indices with null; an existing entry at index is overwritten.
        if(mClassList.size() <= index)
            mClassList.setSize(index + 1);
        mClassList.setElementAt(clazz, index);
    }

    public int AddClass(Class clazz)
    {
        mClassList.addElement(clazz);
        // Returns the new size, which is one more than the index just used; the first add to an
        // empty table returns 1 and stores the class at 0.
        return mClassList.size();
    }

    public int size()
    {
        return mClassList.size();
    }

    private Vector mClassList;
}
