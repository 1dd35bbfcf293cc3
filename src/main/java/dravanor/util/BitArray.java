/*
 * A width-by-height grid of bits packed into an int array, with each row padded to a power-of-two
 * stride so that a cell's bit address is (y << miLogStride) + x. The word index is that address
 * shifted right by five, and the bit within the word comes from the shift-count masking of 1 <<
 * address. Single-cell operations, whole-array fills, and word-wise Or/And with another array of
 * equal word count all work directly on miData.
 */
package dravanor.util;

public class BitArray implements BooleanField
{

    public BitArray(int iWidth, int iHeight)
    {
        miWidth = iWidth;
        miHeight = iHeight;
        ComputeStride(miWidth);
        // Shift binds looser than addition, so this is the bit count rounded up to whole 32-bit
        // words. For example, width 10 and height 3 give stride 16, 48 bits, and (48 + 31) >> 5 =
        // 2 words.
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
    private void ComputeStride(int iWidth)
    {
        miLogStride = 0;
        int iBitsSet = 0;
        for(int k = 0; k < 32; k++)
        {
            if((iWidth & 1) == 1)
            {
                iBitsSet++;
                miLogStride = k;
            }
            iWidth >>= 1;
        }

        // A width with more than one set bit is not a power of two, so the highest bit position
        // moves up one. Width 10 (binary 1010) gives log 4 and stride 16, width 8 keeps stride 8,
        // and width 0 leaves stride 1.
        if(iBitsSet > 1)
            miLogStride++;
        miStride = 1 << miLogStride;
    }

    public void Assign(int x, int y, boolean bValue)
    {
        if(bValue)
            Set(x, y);
        else
            Clear(x, y);
    }

    public void Set(int x, int y)
    {
        // With width 10, Set(5, 2) gives base 32, bit address 37, word 1 and mask 1 << 5.
        int iBaseAddress = y << miLogStride;
        int iBitAddress = iBaseAddress + x;
        int iWord = iBitAddress >> 5;
        // Java uses only the low five bits of an int shift count, so this selects bit
        // (iBitAddress mod 32) within the word.
        int iMask = 1 << iBitAddress;
        // An out-of-range word index is printed to the resource manager's stream before the write
        // below is attempted.
        if(iWord < 0 || iWord >= miSize)
        {
            ResourceManager.GetPrintStream().println("BitArray dump!");
            ResourceManager.GetPrintStream().println(" x: " + x);
            ResourceManager.GetPrintStream().println(" y: " + y);
            ResourceManager.GetPrintStream().println(" iWord: " + iWord);
            ResourceManager.GetPrintStream().println(" miLogStride: " + miLogStride);
            ResourceManager.GetPrintStream().println(" iBaseAddress: " + iBaseAddress);
            ResourceManager.GetPrintStream().println(" iBitAddress: " + iBitAddress);
        }
        miData[iWord] |= iMask;
    }

    public void Clear(int x, int y)
    {
        int iBitAddress = (y << miLogStride) + x;
        miData[iBitAddress >> 5] &= ~(1 << iBitAddress);
    }

    public boolean Get(int x, int y)
    {
        int iBitAddress = (y << miLogStride) + x;
        if((miData[iBitAddress >> 5] & 1 << iBitAddress) == 0)
            return false;
        else
            return true;
    }

    public void Not(int x, int y)
    {
        int iBitAddress = (y << miLogStride) + x;
        int iWord = iBitAddress >> 5;
        int iMask = 1 << iBitAddress;
        if((miData[iWord] & iMask) == 0)
            miData[iWord] |= iMask;
        else
            miData[iWord] &= ~iMask;
    }

    public void Assign(boolean bValue)
    {
        if(bValue)
            Set();
        else
            Clear();
    }

    public void Clear()
    {
        for(int i = 0; i < miSize; i++)
            miData[i] = 0;

    }

    public void Set()
    {
        // Filling whole words with -1 also sets the padding bits past miWidth in each row and past
        // the last row.
        for(int i = 0; i < miSize; i++)
            miData[i] = -1;

    }

    public void Or(BitArray other)
    {
        // When the word counts differ, this array is left unchanged and no error is raised. Arrays
        // of different shapes but equal word counts are still combined word by word.
        if(miSize == other.GetSize())
        {
            int otherData[] = other.GetData();
            for(int i = 0; i < miSize; i++)
                miData[i] |= otherData[i];

        }
    }

    public void And(BitArray other)
    {
        if(miSize == other.GetSize())
        {
            int otherData[] = other.GetData();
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
