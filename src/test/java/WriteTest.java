/*
 * Runs whole write jobs against a CDServer started for each test in a daemon thread on a free
 * port, with a temporary spool folder. Each test composes a CD in a MainWin, runs write() and
 * joins it, then checks what arrived in the session folder or what the chain's commands answered.
 * Some tests play the server by hand over their own sockets to check the queue rank, a broken
 * connection and cancelling. CDcreator's static streams are shared by every command, so each test
 * reconnects them and closes them afterwards.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// the jobs that write a CD, against the stand-in server
public class WriteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File spool;
    int port;

    @Before
    public void startServer() throws Exception {
	spool = tmp.newFolder("spool");
	// Port 0 gets a free port from the system; the socket is closed so that the server can bind
	// that port.
	ServerSocket s = new ServerSocket(0);
	port = s.getLocalPort();
	s.close();
	Thread server = new Thread() {
	    public void run() {
		try {
		    CDServer.main(new String[] { spool.getPath(), String.valueOf(port) });
		} catch (IOException e) {}
	    }
	};
	// A daemon thread keeps the endless accept loop from holding the JVM open.
	server.setDaemon(true);
	server.start();
	// Retries the connection up to 51 times, 100 ms apart, while the server starts listening.
	for(int i = 0; ; i++) {
	    try {
		CDcreator.connect("localhost", port);
		break;
	    } catch (IOException e) {
		if (i == 50)
		    throw e;
		Thread.sleep(100);
	    }
	}
	// Options is static, so each test starts from the values reset gives.
	Options.reset();
    }

    // a closed connection frees the writer for the next test
    @After
    public void disconnect() throws IOException {
	CDcreator.outStream.close();
    }

    // the folder of the one session on the server
    File session() {
	// Holds only when the spool has exactly one session folder, as in the tests that call this.
	return spool.listFiles()[0];
    }

    static void assertSameFile(File sent, File got) throws IOException {
	assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(got.toPath()));
    }

    @Test
    public void dataCDArrivesWithTimesAndOptions() throws Exception {
	File root = tmp.newFolder("cd");
	File d = new File(root, "d");
	String[] names = { "with space", "boot.img", "d/x", "d/sub/y", "d/sub", "d" };
	ComposeTest.file(root, "with space", 100);
	ComposeTest.file(root, "boot.img", 40000);
	ComposeTest.file(d, "x", 20000);
	ComposeTest.file(new File(d, "sub"), "y", 3);
	for(int i = 0; i < names.length; i++)
	    new File(root, names[i]).setLastModified(981173106000L + i * 1000);
	MainWin win = ComposeTest.mainWin(0);
	win.add(new SecFile(root, "with space"));
	win.add(new SecFile(root, "boot.img"));
	win.add(new SecFile(root, "d"));
	// Row 0 is the root "CD", so row 2 is boot.img, the second item added.
	win.tree.setSelectionRow(2);
	ComposeTest.button(win, CDcreator.i18n("bootImage")).doClick();
	Options.simulate = true;
	Options.volumeID = "MY CD";

	// The whole chain runs in the returned command's thread, so one join waits for open, put and
	// close.
	Command job = win.write();
	job.join();
	for(int i = 0; i < names.length; i++) {
	    File sent = new File(root, names[i]);
	    File got = new File(session(), names[i]);
	    assertEquals(names[i], sent.lastModified(), got.lastModified());
	    if (sent.isFile())
		assertSameFile(sent, got);
	}
	// job.next.next is the CloseSession; the server echoes the words of the command after the
	// counts, with the volume ID's ESC turned back into a blank.
	assertTrue(job.next.next.lastResult, job.next.next.lastResult.endsWith(
	    " KB, speed 4 simulate linkedMultisession joliet rockRidge volumeID MY CD bootImage /boot.img"));
    }

    @Test
    public void manyFilesAllArriveAndAreClosed() throws Exception {
	File root = tmp.newFolder("many");
	for(int i = 0; i < 100; i++)
	    ComposeTest.file(root, "f" + i, 1);
	MainWin win = ComposeTest.mainWin(0);
	win.add(new SecFile(root.getPath()));
	// This cast works only on JVMs whose bean is the Unix kind.
	UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
	long open = os.getOpenFileDescriptorCount();

	win.write().join();
	assertEquals(100, new File(session(), "many").list().length);
	// With 100 files sent, fewer than 50 extra descriptors shows the files were closed after
	// sending.
	assertTrue(os.getOpenFileDescriptorCount() + " open", os.getOpenFileDescriptorCount() < open + 50);
    }

    @Test
    public void audioCDArrivesAsTracks() throws Exception {
	File wav = tmp.newFile("song.wav");
	byte[] samples = new byte[40000];	// more than one piece of 16 KB
	AudioInputStream audio = new AudioInputStream(new ByteArrayInputStream(samples),
	    new AudioFormat(44100, 16, 2, true, false), samples.length / 4);
	AudioSystem.write(audio, AudioFileFormat.Type.WAVE, wav);
	File mp3 = ComposeTest.file(tmp.getRoot(), "tune.mp3", 5000);
	MainWin win = ComposeTest.mainWin(2);
	win.add(new SecFile(wav.getPath()));
	win.add(new SecFile(mp3.getPath()));

	win.write().join();
	assertEquals(2, session().list().length);
	// The server numbers tracks in the order they arrive and keeps each file's extension.
	assertSameFile(wav, new File(session(), "track01.wav"));
	assertSameFile(mp3, new File(session(), "track02.mp3"));
    }

    @Test
    public void waitingSessionSeesItsRank() throws Exception {
	Socket first = new Socket("localhost", port);
	OutputStream out = first.getOutputStream();
	BufferedReader in = new BufferedReader(new InputStreamReader(first.getInputStream()));
	out.write("openSession\n".getBytes());
	while (!in.readLine().startsWith("OK"));

	OpenSession open = new OpenSession();
	open.start();
	// Waits up to 5 s for the queue dialog to show a rank.
	for(int i = 0; i < 100 && (open.view == null || open.view.label.getText().length() == 0); i++)
	    Thread.sleep(50);
	// Rank 1 is the place right behind the session that holds the writer.
	assertEquals(CDcreator.i18n("queue") + " 1", open.view.label.getText());
	assertTrue(open.isAlive());
	// Closing the first session frees the writer, so the waiting OpenSession gets its OK.
	out.write("closeSession speed 1\n".getBytes());
	open.join(5000);
	assertTrue(open.lastResult, open.lastResultOK());
    }

    @Test
    public void closingTheProgressDialogStopsTheJob() throws Exception {
	File big = tmp.newFile("big.img");
	RandomAccessFile r = new RandomAccessFile(big, "rw");
	// 512 << 20 is 536870912 bytes, big enough that the cancel comes while the image is still
	// being sent.
	r.setLength(512 << 20);
	r.close();
	// Type 1 is an image CD, so the job's middle command is a PutTracks, which the cast reads as a
	// PutFiles.
	MainWin win = ComposeTest.mainWin(1);
	win.add(new SecFile(big.getPath()));

	Command job = win.write();
	PutFiles put = (PutFiles)job.next;
	for(int i = 0; i < 500 && !put.view.isShowing(); i++)
	    Thread.sleep(10);
	ComposeTest.button(put.view, CDcreator.i18n("cancel")).doClick();
	job.join();
	assertTrue(new File(session(), "track01.image").length() < big.length());
	assertNull(put.next.lastResult);	// the session was not closed
    }

    @Test
    public void brokenConnectionStopsTheJob() throws Exception {
	File root = tmp.newFolder("cd");
	MainWin win = ComposeTest.mainWin(0);
	win.add(new SecFile(ComposeTest.file(root, "empty", 0).getPath()));
	win.add(new SecFile(ComposeTest.file(root, "x", 10).getPath()));
	// A hand-run server socket; CDcreator's streams are moved to it so the test decides what is
	// answered.
	ServerSocket server = new ServerSocket(0);
	CDcreator.outStream.close();
	CDcreator.connect("localhost", server.getLocalPort());
	Socket s = server.accept();
	BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));

	Command job = win.write();
	// The bare OK answers carry no hint lines, so NewSession takes them as final at once.
	for(int i = 0; i < 2; i++) {	// openSession and the empty file
	    in.readLine();
	    s.getOutputStream().write("OK\n".getBytes());
	}
	in.readLine();
	// Closing here makes the next read find the connection closed.
	s.close();	// while x is sent
	server.close();
	job.join();
	// String.valueOf keeps a null lastResult from throwing, so the assertion still fails with a
	// message.
	assertTrue(job.next.lastResult, String.valueOf(job.next.lastResult).startsWith("ERROR"));
	assertNull(job.next.next.lastResult);	// the session was not closed
    }

    @Test
    public void serverErrorIsShownAndStopsTheJob() throws Exception {
	File file = ComposeTest.file(tmp.newFolder("a"), "x", 10);
	// Makes the folder b/x, so the CD gets a file x and then a folder x at its root; the server
	// refuses the folder with "ERROR x is a file".
	File folder = tmp.newFolder("b", "x");
	ComposeTest.file(folder, "in", 10);
	MainWin win = ComposeTest.mainWin(0);
	win.add(new SecFile(file.getPath()));
	win.add(new SecFile(folder.getPath()));

	Command job = win.write();
	job.join();
	assertTrue(job.next.lastResult.startsWith("ERROR"));
	assertNull(job.next.next.lastResult);
	boolean shown = false;
	// The error dialog is shown later on the Swing thread, so this polls up to 100 times, 50 ms
	// apart, for a showing dialog with the error title.
	for(int i = 0; i < 100 && !shown; i++) {
	    Thread.sleep(50);
	    for (Window w : Window.getWindows())
		shown |= w.isShowing() && w instanceof JDialog && ((JDialog)w).getTitle().equals(CDcreator.i18n("error"));
	}
	assertTrue(shown);
    }
}
