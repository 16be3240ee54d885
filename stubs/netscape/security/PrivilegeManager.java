// Stand-in for the class of the Netscape browser's VM that grants a signed
// applet a privilege; outside that VM there is nothing to grant.
package netscape.security;

public class PrivilegeManager {
    /**
     * This stub grants nothing and never throws, unlike Netscape's, which asks the user and throws
     * when the privilege is refused.
     */
    public static void enablePrivilege(String target) {
    }
}
