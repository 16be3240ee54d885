/**
 * Holds the product name, subtitle and version constants. showDebugInfo(int, String) prints only
 * when its number equals debugNo, and the one-argument form discards its text.
 */
class Version
{
    public static final String author = "Jane Doe";
    public static final String eMail = "jane.doe@mail.example";
    
    public static final String product = "webCDcreator";	// internal product name
    public static final String subTitle = "Network CD Writing";
    public static final String version = "1.0.1"; 
    public static final boolean debug = false;
    public static int debugNo = 0;

    public static void showDebugInfo(int no, String info)
    {
	if (no == debugNo)
	    System.out.println(info);
    }
    public static void showDebugInfo(String info)
    {
    }
}
