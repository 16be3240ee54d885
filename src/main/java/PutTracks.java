/*
 * Streams each track file over outStream in 16 KB chunks, each preceded by a putTrack header line
 * and followed by a result check. The first chunk names the type (wav from the header check, mp3
 * by suffix, otherwise image); later chunks say continue.
 */
import java.io.FileInputStream;
import java.io.IOException;

public class PutTracks extends PutFiles {

    public PutTracks(DirTreeNode tree, int sessSize){
	super(tree, sessSize);
    }

    protected void putFile(String path, DirTreeNode node) throws IOException, CommandError {
	SecFile file = (SecFile)node.getFile();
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

	String type = "image";
	if (file.isWAV())
	    type = "wav";
	else if (file.getName().toLowerCase().endsWith(".mp3"))
	    type = "mp3";

	while(!cancel) {
	    byte buf[] = new byte[16 * 1024];
	    int n = fis.read(buf);
	    if (n==-1)
		break;

	    outStream.writeBytes("putTrack "  + type + " " + n + "\n");
	    outStream.write(buf, 0, n);
	    // Example: a 1500 byte chunk adds 1500 + 548 = 2048.
	    bytesTransmitted += n;
	    // progress is counted in whole kilobytes
	    if (n % 1024 > 0)
		bytesTransmitted += 1024 - n % 1024;
	    view.setProgress(bytesTransmitted);

	    readResult();
	    if (!lastResultOK())
		throw new CommandError();
	    
	    type = "continue";
	}
	fis.close();
    }
}
