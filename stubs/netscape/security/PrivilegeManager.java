// Stand-in for the Netscape browser's security manager (netscape.security.PrivilegeManager).
// A plain JVM grants these privileges already, so asking for one does nothing.
package netscape.security;

public class PrivilegeManager
{
    public static void enablePrivilege( String Target )
    {
    }
}
