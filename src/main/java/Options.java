/**
 * Global burn and filesystem settings kept in static fields; OptionsDialog shows them and writes
 * them back, and reset() restores defaults for every field except speed, which keeps its current
 * value.
 */
class Options {
    static boolean blankTOC;
    static String bootImage;
    static boolean closeCD;
    static boolean HFS;
    static boolean joliet;
    static boolean linkedMultisession;
    static boolean offline;
    static boolean rockRidge;
    static boolean verbose;

    static int speed = 4;

    static boolean simulate;

    static String volumeID;

    public static void reset() {
	blankTOC = false;
	bootImage = null;

	closeCD = false;

	HFS = false;
	joliet = true;

	linkedMultisession = true;

	offline = false;
	rockRidge = true;

	verbose = false;
	simulate = false;

	volumeID = "";
    }
}
