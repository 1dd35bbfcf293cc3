/*
 * Keeps a growable character buffer with an explicit length. Characters sit in mcBuf up to
 * miLength, Append grows the array when it is full, and the readers copy slices out as new
 * Strings. GetBuffer and SetLength expose the raw array and the length, so callers can edit the
 * buffer in place.
 */
package dravanor.util;

public class Ztring {
char[] mcBuf;
int miLength;
private static final int DEFAULT_BUF_SIZE = 16;

public Ztring() {
	mcBuf = new char [DEFAULT_BUF_SIZE];
}
public Ztring(int iSize) {
	mcBuf = new char [iSize];
}
// bNew copies the source characters; otherwise the given array is used as the buffer
public Ztring(char[] cSource, boolean bNew) {
	miLength = cSource.length;
	if (bNew) {
		// Capacity is at least 16, so short sources leave room for appends before any growth.
		mcBuf = new char [Math.max(miLength, DEFAULT_BUF_SIZE)];
		for (int iPos = 0; iPos < miLength; iPos++)
			mcBuf[iPos] = cSource[iPos];
	}
	else
		mcBuf = cSource;
}
public Ztring(String sSource) {
	miLength = sSource.length();
	mcBuf = new char [Math.max(miLength, DEFAULT_BUF_SIZE)];
	for (int iPos = 0; iPos < miLength; iPos++)
		mcBuf[iPos] = sSource.charAt(iPos);
}

public String toString()
{
	if (miLength == 0)
		return(new String());
	else
		return(new String(mcBuf, 0, miLength));
}
public String substring(int iStart, int iEnd) throws StringIndexOutOfBoundsException
{
if (iStart < 0 || iEnd > miLength)
	throw new StringIndexOutOfBoundsException();
return(new String(mcBuf, iStart, iEnd - iStart));
}
public String Prefix(int iLength)
{
return(new String(mcBuf, 0, iLength));
}
public String Suffix(int iOffset)
{
return(new String(mcBuf, iOffset, miLength - iOffset));
}
public char charAt(int iPos) throws StringIndexOutOfBoundsException
{
if (iPos < 0 || iPos >= miLength)
	throw new StringIndexOutOfBoundsException();
return(mcBuf[iPos]);
}
public int length()
{
return(miLength);
}
public void Append(char cChar)
{
// A full buffer grows before the write, which keeps miLength within mcBuf.length.
if (mcBuf.length == miLength)
	Grow();
mcBuf[miLength++] = cChar;
}
public void Append(String sString)
{
int iLen = sString.length();
for (int iPos = 0; iPos < iLen; iPos++)
	Append(sString.charAt(iPos));
}
public void Append(Ztring zString)
{
int iLen = zString.length();
// Each character goes through charAt and the single-character Append, so bounds and growth checks
// run once per character.
for (int iPos = 0; iPos < iLen; iPos++)
	Append(zString.charAt(iPos));
}
// Doubles the buffer capacity
private void Grow()
{
// The max handles a zero-length buffer: 0 << 1 is 0, so the capacity becomes 16. Otherwise 16
// grows to 32.
char[] cNewBuf = new char [Math.max(mcBuf.length << 1, DEFAULT_BUF_SIZE)];
for (int iPos = 0; iPos < mcBuf.length; iPos++)
	cNewBuf[iPos] = mcBuf[iPos];
mcBuf = cNewBuf;
}
public void SetLength(int iLength)
{
miLength = iLength;
}
public char[] GetBuffer()
{
return(mcBuf);
}
}
