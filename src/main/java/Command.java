import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

// one command to the CD writing server; a job is a chain of commands
// run one after the other in one thread
public class Command extends Thread {
    static int filesNum;	// files the open session holds

    Object[] okButton = { i18n("OK") };
    String lastResult;		// last line the server answered
    volatile boolean cancel;	// the user closed the dialog
    Command next;		// runs when this command went well

    private volatile JDialog dialog;

    static String i18n(String key) {
	return CDcreator.i18n(key);
    }

    // blanks inside a word are sent as ESC
    static String spaceToEsc(String s) {
	return s.replace(' ', '\033');
    }

    void readResult() throws IOException {
	// Without this flush the command could sit in the buffer while readLine waits forever for its
	// answer.
	CDcreator.outStream.flush();
	lastResult = CDcreator.inStream.readLine();
	// A closed connection stops the job as an I/O error instead of counting as an answer.
	if (lastResult == null)
	    throw new IOException("connection closed");
    }

    boolean lastResultOK() {
	// lastResult is null until the first answer, and null counts as not OK.
	return lastResult != null && lastResult.startsWith("OK");
    }

    void execCommand(String cmd) throws IOException, CommandError {
	CDcreator.outStream.writeBytes(cmd + "\n");
	readResult();
	if (!lastResultOK())
	    throw new CommandError();
    }

    // show a modal dialog without blocking the command;
    // closed by the user it cancels the command
    void showDialog(final JDialog d) {
	// dialog is set at once, so hideDialog finds it even before the event thread has shown it.
	dialog = d;
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		d.setVisible(true);
		// setVisible on a modal dialog returns only once it is hidden, and hideDialog clears
		// dialog first, so only a dialog the user closed sets cancel.
		if (dialog == d)
		    cancel = true;
	    }
	});
    }

    void hideDialog() {
	final JDialog d = dialog;
	dialog = null;
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		d.setVisible(false);
	    }
	});
    }

    void showInfoWin(final JDialog d) {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		d.setVisible(true);
	    }
	});
    }

    // every command ends here: the next one runs when this one went well
    public void run() {
	// next.run() is called directly rather than started, so the whole chain runs in this one
	// thread and joining the first command waits for all of them.
	if (!cancel && lastResultOK() && next != null)
	    next.run();
    }
}
