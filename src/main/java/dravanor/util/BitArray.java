package dravanor.util;

/**
 * Grid of bits stored row by row in 32-bit words, each row padded to a power-of-two stride.
 */
public class BitArray implements BooleanField
{

    public BitArray(int i, int j)
    {
        miWidth = i;
        miHeight = j;
        ComputeStride(miWidth);
        // Parsed as (stride * height + 31) >> 5, a count of whole words. Width 5, height 3 gives
        // stride 8, 24 bits, (24 + 31) >> 5 = 1 word.
        miSize = miStride * miHeight + 31 >> 5;
        miData = new int[miSize];
    }

    public int GetWidth()
    {
        return miWidth;
    }

    public int GetHeight()
    {
        return miHeight;
    }

    int GetSize()
    {
        return miSize;
    }

    int[] GetData()
    {
        return miData;
    }

    // Rounds the row width up to a power of two so rows can be addressed by shifting
    private void ComputeStride(int i)
    {
        // Width 5 (binary 101) has two bits set, so the top bit index 2 becomes 3 and the stride
        // is 8. Width 4 has one bit set and keeps stride 4. Width 0 gives stride 1.
        miLogStride = 0;
        int j = 0;
        for(int k = 0; k < 32; k++)
        {
            if((i & 1) == 1)
            {
                j++;
                miLogStride = k;
            }
            i >>= 1;
        }

        if(j > 1)
            miLogStride++;
        miStride = 1 << miLogStride;
    }

    public void Assign(int i, int j, boolean flag)
    {
        if(flag)
            Set(i, j);
        else
            Clear(i, j);
    }

    public void Set(int i, int j)
    {
        // Bit address is y * stride + x. x is not checked against the width, so an x between width
        // and stride lands in row padding.
        int k = j << miLogStride;
        int l = k + i;
        int i1 = l >> 5;
        // Java uses only the low five bits of an int shift count, so this selects bit (l mod 32)
        // within the word.
        int j1 = 1 << l;
        // Prints the computed addresses first; the write below still runs afterwards.
        if(i1 < 0 || i1 >= miSize)
        {
            ResourceManager.GetPrintStream().println("BitArray dump!");
            ResourceManager.GetPrintStream().println((new StringBuffer(" x: ")).append(i).toString());
            ResourceManager.GetPrintStream().println((new StringBuffer(" y: ")).append(j).toString());
            ResourceManager.GetPrintStream().println((new StringBuffer(" iWord: ")).append(i1).toString());
            ResourceManager.GetPrintStream().println((new StringBuffer(" miLogStride: ")).append(miLogStride).toString());
            ResourceManager.GetPrintStream().println((new StringBuffer(" iBaseAddress: ")).append(k).toString());
            ResourceManager.GetPrintStream().println((new StringBuffer(" iBitAddress: ")).append(l).toString());
        }
        miData[i1] |= j1;
    }

    public void Clear(int i, int j)
    {
        int k = (j << miLogStride) + i;
        miData[k >> 5] &= ~(1 << k);
    }

    public boolean Get(int i, int j)
    {
        int k = (j << miLogStride) + i;
        if((miData[k >> 5] & 1 << k) == 0)
            return false;
        else
            return true;
    }

    public void Not(int i, int j)
    {
        int k = (j << miLogStride) + i;
        int l = k >> 5;
        int i1 = 1 << k;
        if((miData[l] & i1) == 0)
            miData[l] |= i1;
        else
            miData[l] &= ~i1;
    }

    public void Assign(boolean flag)
    {
        if(flag)
            Set();
        else
            Clear();
    }

    public void Clear()
    {
        for(int i = 0; i < miSize; i++)
            miData[i] = 0;

    }

    /**
     * Sets every bit, including row padding and the unused tail of the last word.
     */
    public void Set()
    {
        for(int i = 0; i < miSize; i++)
            miData[i] = -1;

    }

    public void Or(BitArray bitarray)
    {
        // Arrays with different word counts are ignored without any change.
        if(miSize == bitarray.GetSize())
        {
            int otherData[] = bitarray.GetData();
            for(int i = 0; i < miSize; i++)
                miData[i] |= otherData[i];

        }
    }

    public void And(BitArray bitarray)
    {
        if(miSize == bitarray.GetSize())
        {
            int otherData[] = bitarray.GetData();
            for(int i = 0; i < miSize; i++)
                miData[i] &= otherData[i];

        }
    }

    private int miWidth;
    private int miHeight;
    private int miSize;
    private int miStride;
    private int miLogStride;
    private int miData[];
    private static final boolean VERBOSE = false;
}
