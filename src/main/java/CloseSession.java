// closes the session: the server writes the CD with the options
public class CloseSession extends NewSession {
    /**
     * Returns the name with a leading blank when set, so the flags join into space-separated
     * words: flag(true, "joliet") gives " joliet", and flag(false, "joliet") gives an empty
     * string.
     */
    static String flag(boolean set, String name) {
	return set ? " " + name : "";
    }

    public void run() {
	String cmd = "closeSession speed " + Options.speed + flag(Options.simulate, "simulate")
	    + flag(Options.blankTOC, "blankTOC") + flag(Options.closeCD, "closeCD")
	    + flag(Options.offline, "offline") + flag(Options.linkedMultisession, "linkedMultisession")
	    + flag(Options.verbose, "verbose") + flag(Options.joliet, "joliet")
	    + flag(Options.rockRidge, "rockRidge") + flag(Options.HFS, "HFS");
	// Blanks become ESC so that a name such as "MY CD" travels as one word.
	if (Options.volumeID.length() > 0)
	    cmd += " volumeID " + spaceToEsc(Options.volumeID);
	if (Options.bootImage != null)
	    cmd += " bootImage " + Options.bootImage;
	run(cmd, "titleCloseSession", "closeSession");
	// NewSession declares no run() of its own, so this reaches Command.run, which starts the next
	// command only after an OK.
	super.run();
    }
}
