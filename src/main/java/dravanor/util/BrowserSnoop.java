/*
 * Identifies the hosting browser once by probing for marker classes, then caches the results in
 * static fields that every public getter reads after calling Init. Init is synchronized and
 * guarded by smbInit, so the probes run only on the first query. The JDK 1.1 marker chooses
 * between the 3.x and 4.x names, the vendor markers choose the vendor, and UNKNOWN results when
 * neither vendor class loads.
 */
package dravanor.util;

public class BrowserSnoop
{

    public BrowserSnoop()
    {
    }

    public static String GetBrowserName()
    {
        Init();
        return smBrowserName;
    }

    public static boolean IsJDK11Compatible()
    {
        Init();
        return smbIsJDK11Compatible;
    }

    public static boolean IsIE()
    {
        Init();
        return smbIsIE;
    }

    public static boolean IsNN()
    {
        Init();
        return smbIsNN;
    }

    private static synchronized void Init()
    {
        if(!smbInit)
        {
            smbIsJDK11Compatible = FindClass(JDK11_FINGERPRINT_CLASS);
            smbIsNN = FindClass(NN_FINGERPRINT_CLASS);
            if(smbIsNN)
            {
                if(smbIsJDK11Compatible)
                    smBrowserName = NN4X;
                else
                    smBrowserName = NN3X;
            } else
            {
                // The second vendor is probed only when the first is absent, so smbIsIE stays
                // false whenever smbIsNN is true.
                smbIsIE = FindClass(IE_FINGERPRINT_CLASS);
                if(smbIsIE)
                    if(smbIsJDK11Compatible)
                        smBrowserName = IE4X;
                    else
                        smBrowserName = IE3X;
                else
                    smBrowserName = UNKNOWN;
            }
            smbInit = true;
        }
    }

    private static boolean FindClass(String className)
    {
        try
        {
            // Any Exception from loading, such as the class not being on the classpath, counts as
            // absent.
            Class.forName(className);
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    public static final String NN3X = "Netscape 3.x";
    public static final String NN4X = "Netscape 4.x";
    public static final String IE3X = "Internet Explorer 3.x";
    public static final String IE4X = "Internet Explorer 4.x";
    public static final String UNKNOWN = "Unknown";
    /**
     * This interface has been present since JDK 1.1, so it serves only as a version marker.
     */
    private static final String JDK11_FINGERPRINT_CLASS = "java.io.Serializable";
    private static final String NN_FINGERPRINT_CLASS = "netscape.applet.AppletAudioClip";
    private static final String IE_FINGERPRINT_CLASS = "com.ms.applet.AppletAudioClip";
    private static boolean smbInit = false;
    private static String smBrowserName;
    private static boolean smbIsJDK11Compatible;
    private static boolean smbIsIE;
    private static boolean smbIsNN;

}
