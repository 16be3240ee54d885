// closes the session: the server writes the CD with the options
public class CloseSession extends NewSession {
    public void run() {
	String cmd = "closeSession speed " + Options.speed;
	if (Options.simulate)
	    cmd += " simulate";
	if (Options.blankTOC)
	    cmd += " blankTOC";
	if (Options.closeCD)
	    cmd += " closeCD";
	if (Options.offline)
	    cmd += " offline";
	if (Options.linkedMultisession)
	    cmd += " linkedMultisession";
	if (Options.verbose)
	    cmd += " verbose";
	if (Options.joliet)
	    cmd += " joliet";
	if (Options.rockRidge)
	    cmd += " rockRidge";
	if (Options.HFS)
	    cmd += " HFS";
	if (Options.volumeID.length() > 0)
	    cmd += " volumeID " + spaceToEsc(Options.volumeID);
	if (Options.bootImage != null)
	    cmd += " bootImage " + Options.bootImage;
	run(cmd, "titleCloseSession", "closeSession");
	super.run();
    }
}
