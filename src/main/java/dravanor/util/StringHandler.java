package dravanor.util;

/*========================================================================

Something that takes strings, a line at a time

========================================================================*/
public interface StringHandler
{
    public void HandleString( String Str );
}
