// Stand-in for the CD writing server and its one CD writer. It queues the
// sessions for the writer, keeps each session's files or tracks in a folder of
// its own under SPOOLDIR, and on closeSession prints what the CD would hold
// with the options it got instead of writing it.
//   java CDServer SPOOLDIR [port]
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.LinkedList;

public class CDServer extends Thread {
    static File spool;
    static int sessions;	// sessions opened so far: names their folders
    static LinkedList<CDServer> queue = new LinkedList<CDServer>();	// the first holds the writer

    Socket socket;
    DataInputStream in;
    OutputStream out;
    File dir;		// the open session's folder
    File track;		// the last track, for "continue"
    int tracks;

    public static void main(String[] args) throws IOException {
	spool = new File(args[0]);
	ServerSocket server = new ServerSocket(args.length > 1 ? Integer.parseInt(args[1]) : 12411);
	System.out.println("CDServer: spool " + spool + ", port " + server.getLocalPort());
	while (true)
	    new CDServer(server.accept()).start();
    }

    CDServer(Socket s) throws IOException {
	socket = s;
	in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
	out = s.getOutputStream();
    }

    public void run() {
	try {
	    String line;
	    while ((line = readLine()) != null) {
		String[] w = line.split(" ");
		for(int i = 0; i < w.length; i++)
		    w[i] = w[i].replace('\033', ' ');
		answer(command(w));
	    }
	} catch (Exception e) {
	    System.out.println("CDServer: " + e);
	}
	// a closed connection frees the writer
	free();
	try {
	    socket.close();
	} catch (IOException e) {}
    }

    String readLine() throws IOException {
	StringBuilder s = new StringBuilder();
	int c;
	while ((c = in.read()) != '\n') {
	    if (c < 0)
		return null;
	    s.append((char)c);
	}
	return s.toString();
    }

    void answer(String s) throws IOException {
	out.write((s + "\n").getBytes("ISO-8859-1"));
	out.flush();
    }

    String command(String[] w) throws Exception {
	if (w[0].equals("openSession"))
	    return openSession();
	// the bytes that come with a command are read in any case
	byte[] data = new byte[w[0].startsWith("put") ? Integer.parseInt(w[2]) : 0];
	in.readFully(data);
	if (dir == null)
	    return "ERROR no open session";
	try {
	    if (w[0].equals("putFile")) {
		File f = new File(dir, w[1]);
		f.getParentFile().mkdirs();
		write(f, data, false);
		f.setLastModified(Long.parseLong(w[4]) * 1000);
	    } else if (w[0].equals("mkdir")) {
		File f = new File(dir, w[1]);
		if (!f.mkdirs() && !f.isDirectory())
		    return "ERROR " + w[1] + " is a file";
		f.setLastModified(Long.parseLong(w[3]) * 1000);
	    } else if (w[0].equals("putTrack")) {
		if (!w[1].equals("continue"))
		    track = new File(dir, String.format("track%02d.%s", ++tracks, w[1]));
		if (track == null)
		    return "ERROR no track to continue";
		write(track, data, w[1].equals("continue"));
	    } else if (w[0].equals("closeSession"))
		return closeSession(w);
	    else
		return "ERROR unknown command " + w[0];
	} catch (IOException e) {
	    return "ERROR " + e.getMessage();
	}
	return "OK";
    }

    static void write(File f, byte[] data, boolean append) throws IOException {
	FileOutputStream o = new FileOutputStream(f, append);
	o.write(data);
	o.close();
    }

    // waits for the writer, telling the rank in the queue
    String openSession() throws Exception {
	synchronized (queue) {
	    if (!queue.contains(this))
		queue.add(this);
	    int rank = 0;
	    while (queue.getFirst() != this) {
		if (rank != queue.indexOf(this))
		    answer("hint rank " + (rank = queue.indexOf(this)));
		queue.wait();
	    }
	    if (dir == null) {
		dir = new File(spool, "session" + ++sessions);
		dir.mkdirs();
	    }
	}
	answer("hint files " + count(dir, new long[2])[0]);
	return "OK";
    }

    String closeSession(String[] w) {
	long[] n = count(dir, new long[2]);
	String cd = dir.getName() + ": " + n[0] + (tracks > 0 ? " tracks, " : " files, ") + n[1] + " KB, "
	    + String.join(" ", Arrays.copyOfRange(w, 1, w.length));
	System.out.println("CDServer: writing " + cd);
	dir = null;
	track = null;
	tracks = 0;
	free();
	return "OK " + cd;
    }

    // files and KB under f
    static long[] count(File f, long[] n) {
	File[] files = f.listFiles();
	if (files == null) {
	    n[0]++;
	    n[1] += (f.length() + 1023) / 1024;
	} else
	    for(int i = 0; i < files.length; i++)
		count(files[i], n);
	return n;
    }

    void free() {
	synchronized (queue) {
	    queue.remove(this);
	    queue.notifyAll();
	}
    }
}
