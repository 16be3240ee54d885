import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class PutFiles extends Command {

    public PutFiles(DirTreeNode tree, int sessSize){
	super();
        CDRootNode = tree;
	sessionSize = sessSize;
	// This resets the shared Command.filesNum count for this transfer.
	filesNum = 0;
	bytesTransmitted = 0;
    }

    PutDialog view = new PutDialog();
    /**
     * The stream is read from CDcreator.outStream once, when the object is built.
     */
    protected DataOutputStream outStream = CDcreator.outStream;

    DirTreeNode CDRootNode;

    int sessionSize;
    int bytesTransmitted;

    protected void putFile(String path, DirTreeNode node) throws IOException, CommandError {
	File file = node.getFile();
 	path = spaceToEsc(path + "/" + node.toString());
	Version.showDebugInfo(1, path + " " + file);
	view.setMessage(path);

	FileInputStream fis;
	try {
	    fis = new FileInputStream(file);
	} catch (IOException e) {
	    System.out.println("can't read " + file);
	    return;
	}
	long len = file.length();
	// The header gives the path, the announced byte count, mode 444 and the modification time in
	// seconds.
	outStream.writeBytes("putFile " + path + " " + len + " 444 " + file.lastModified() / 1000 + "\n");
	while (len > 0) {
	    byte buf[] = new byte[16 * 1024];
	    int n = fis.read(buf);
	    if (n==-1)
		break;
	    // This never sends more than was announced, even if the file grew after length() was read.
	    if (n>len)
		n = (int)len;
	    
	    outStream.write(buf, 0, n);
	    len -= n;
	    // The count is rounded up to the next 1024, so a 1500-byte chunk adds 2048.
	    bytesTransmitted += n;
	    // progress is counted in whole kilobytes
	    if (n % 1024 > 0)
		bytesTransmitted += 1024 - n % 1024;
	    view.setProgress(bytesTransmitted);
	}
	fis.close();
	// pad with zeros up to the announced length
	for(; len > 0; len--) {
	    outStream.write(0);
	}
	// The server answers once per file, after all the announced bytes.
	readResult();
	if (!lastResultOK())
	    throw new CommandError();
	// The escaped CD path of the boot image node becomes the bootImage option.
	if (node == MainWin.bootImageNode)
	    Options.bootImage = path;
    }
    
    void putTree(String path, DirTreeNode node) throws IOException, CommandError {
	// The root "/" becomes the empty prefix, so its children get paths like "/name".
	if (path.equals("/"))
	    path = "";
	else
	    path += '/' + node.toString();
	for(int i = 0; i < node.getChildCount(); i++) {
	    // Cancel is checked only between entries, so a file already being sent is finished first.
	    if (cancel)
		return;
	    DirTreeNode child = (DirTreeNode)node.getChildAt(i);
	    if (child.isLeaf()) 
		putFile(path, child);
	    else
		putTree(path, child);
	}
	// mkdir is sent after the directory's children, and never for the root, whose path is empty.
	File file = node.getFile();
	if (file != null) {
	    if (path.length() != 0)
		execCommand("mkdir " + spaceToEsc(path) + " 444 " + file.lastModified() / 1000);
	}
    }

    public void run() {
	view.setTitle(i18n("titlePutFiles"));

	view.setRange(0, sessionSize);
	showDialog(view);

	if (CDcreator.isNetscapeVM())
	    try {
		netscape.security.PrivilegeManager.enablePrivilege("UniversalFileRead");
	    } catch (Exception e) {}

	boolean err = false;
	try {
	    putTree("/", CDRootNode);
	} catch (IOException e) {
	    System.out.println("PutFiles: IOException");
	    lastResult = "ERROR " + e.getMessage();
	    err = true;
	} catch (CommandError e) {
	    err = true;
	}

	hideDialog();

	// lastResult holds either the server's reply or "ERROR" plus the IOException message.
	if (err) {
	    JOptionPane p = new JOptionPane(lastResult, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, okButton);
	    showInfoWin(p.createDialog(CDcreator.mainWin, i18n("error")));
	}

	super.run();
    }
}
