package dravanor.util;

/*========================================================================

An image or a sound known to the ResourceManager

========================================================================*/
public class ResourceRecord
{
    public String mName;

    // the Image or AudioClip, null until created
    public Object mResource;

    public long mlLoadingStartTime;
    public int miTries;

    // true for an image, false for a sound
    public boolean mbImage;


    /*========================================================================
    Constructor
    ========================================================================*/
    public ResourceRecord( String Name, boolean bImage )
    {
        mName = Name;
        mbImage = bImage;
    }
}
