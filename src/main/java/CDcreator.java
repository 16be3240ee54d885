import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ResourceBundle;

// the start: connects to the CD writing server, asks for the type of CD
// and opens the main window
public class CDcreator {
    static MainWin mainWin;
    static DataOutputStream outStream;
    static BufferedReader inStream;
    static int sessionType;	// 0 data, 1 image, 2 audio CD
    static int maxSpeed = 8;

    static ResourceBundle texts = ResourceBundle.getBundle("CDcreator");

    // arguments: [host [port [maxSpeed]]]
    public static void main(String[] args) {
	// Arguments are read by position, so a speed can only be given after a host and a port.
	String host = args.length > 0 ? args[0] : "localhost";
	int port = args.length > 1 ? Integer.parseInt(args[1]) : 12411;
	// A non-numeric port or speed throws NumberFormatException before any connection is tried.
	if (args.length > 2)
	    maxSpeed = Integer.parseInt(args[2]);
	Options.reset();
	try {
	    connect(host, port);
	} catch (IOException e) {
	    System.out.println(i18n("noConnection") + " " + host + ":" + port + ": " + e.getMessage());
	    System.exit(1);
	}
	TypesDialog types = new TypesDialog();
	types.pack();
	types.setVisible(true);
	// getResult stays 0 until a type is clicked, so a data CD is the default.
	sessionType = types.getResult();
	// sessionType must be set first, because the MainWin constructor reads it to decide on the
	// boot image button.
	mainWin = new MainWin();
	mainWin.setVisible(true);
    }

    static void connect(String host, int port) throws IOException {
	Socket socket = new Socket(host, port);
	socket.setTcpNoDelay(true);	// each command waits for its answer
	// Output is buffered, so commands go out only when readResult flushes before waiting for an
	// answer.
	outStream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	inStream = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    static String i18n(String key) {
	// A key absent from the bundle throws MissingResourceException.
	return texts.getString(key);
    }

    static boolean isNetscapeVM() {
	return System.getProperty("java.vendor").startsWith("Netscape");
    }
}
