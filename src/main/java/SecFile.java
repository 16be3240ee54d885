/*
 * File subclass whose canRead, isDirectory, length and list first ask PrivilegeManager for
 * UniversalFileRead when CDcreator.isNetscapeVM() is true, ignoring any exception, then defer to
 * File. isWAV also checks the file's header for one fixed audio format.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

// File that requests the read privilege under the Netscape VM
// before each file system access

class SecFile extends File {

    public SecFile(File parent, String name) {
	super(parent, name);
    }

    public SecFile(String name) {
	super(name);
    }

    public boolean canRead() {
	if (CDcreator.isNetscapeVM())
	    try {
		netscape.security.PrivilegeManager.enablePrivilege("UniversalFileRead");
	    } catch (Exception e) {}
	return super.canRead();
    }

    public boolean isDirectory() {
	if (CDcreator.isNetscapeVM())
	    try {
		netscape.security.PrivilegeManager.enablePrivilege("UniversalFileRead");
	    } catch (Exception e) {}
	return super.isDirectory();
    }

    /**
     * Reads up to 44 bytes and needs all of them; a shorter file, including an empty one, returns
     * false because n is not 44.
     */
    public boolean isWAV() {
	if (CDcreator.isNetscapeVM())
	    try {
		netscape.security.PrivilegeManager.enablePrivilege("UniversalFileRead");
	    } catch (Exception e) {}
	try {
 	    FileInputStream fis = new FileInputStream(this);
	    byte buf[] = new byte[44];
	    int n = fis.read(buf);
	    // Little-endian 16-bit value from bytes 24 and 25: bytes 0x44 then 0xAC give 0xAC44, which
	    // is 44100.
	    int rate = (buf[25] & 0xff) << 8 | buf[24] & 0xff;
	    return ((n == 44) && (buf[8] == 'W') && (buf[9] == 'A')
		 && (buf[10] == 'V') && (buf[11] == 'E')
		 && (buf[20] == 1) && (buf[21] == 0)
		 && (buf[22] == 2) && (buf[23] == 0)
		 && (rate == 44100)
		 && (buf[26] == 0) && (buf[27] == 0)
		 && (buf[34] == 16));
	} catch (IOException e) {
	    // An unreadable file is reported on standard output and treated as not WAV.
	    System.out.println("can't read " + this);
	    return false;
	}
    }

    public long length() {
	if (CDcreator.isNetscapeVM())
	    try {
		netscape.security.PrivilegeManager.enablePrivilege("UniversalFileRead");
	    } catch (Exception e) {}
	return super.length();
    }

    public String[] list() {
	if (CDcreator.isNetscapeVM())
	    try {
		netscape.security.PrivilegeManager.enablePrivilege("UniversalFileRead");
	    } catch (Exception e) {}
	return super.list();
    }

}
