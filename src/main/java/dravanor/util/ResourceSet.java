package dravanor.util;

import java.util.Enumeration;
import java.util.Vector;

/*========================================================================

A set of images and sounds to be loaded together by the ResourceManager

========================================================================*/
public class ResourceSet
{
    private Vector mRecords = new Vector();


    /*========================================================================
    Adds an image
    ========================================================================*/
    public void AddImage( String Name )
    {
        mRecords.addElement( new ResourceRecord( Name, true ) );
    }


    /*========================================================================
    Adds a sound
    ========================================================================*/
    public void AddSound( String Name )
    {
        mRecords.addElement( new ResourceRecord( Name, false ) );
    }


    /*========================================================================
    @return the ResourceRecords in the order they were added
    ========================================================================*/
    public Enumeration GetEnumeration()
    {
        return( mRecords.elements() );
    }
}
