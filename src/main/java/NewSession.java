/*
 * Sends one command and waits for its final answer while a QueueDialog is shown. Lines starting
 * with "hint " may come first; each is handled and skipped, and a rank hint updates the dialog on
 * the Swing thread. A broken connection becomes an ERROR answer. Any answer other than OK is shown
 * in an error dialog.
 */
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// a command that may wait in the server's queue for the CD writer
public class NewSession extends Command {
    QueueDialog view;

    void run(String cmd, String titleKey, String msgKey) {
	view = new QueueDialog(CDcreator.mainWin, i18n(titleKey), i18n(msgKey));
	showDialog(view);
	try {
	    CDcreator.outStream.writeBytes(cmd + "\n");
	    readResult();
	    // For example "hint rank 2" arrives while the session waits for the writer, before the
	    // final answer.
	    while (lastResult.startsWith("hint ")) {
		processHint(lastResult.substring(5));
		readResult();
	    }
	} catch (IOException e) {
	    // Turning the failure into an answer makes lastResultOK false, so Command.run stops the
	    // chain.
	    lastResult = "ERROR " + e.getMessage();
	}
	hideDialog();
	if (!lastResultOK()) {
	    JOptionPane p = new JOptionPane(lastResult, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, okButton);
	    showInfoWin(p.createDialog(CDcreator.mainWin, i18n("error")));
	}
    }

    void parseRankHint(String h) throws IOException {
	StreamTokenizer st = new StreamTokenizer(new StringReader(h));
	st.nextToken();   // "rank"
	// The tokenizer reads numbers as double, so "rank 1" gives 1.0, cast to 1; a hint without a
	// number is ignored.
	if (st.nextToken() != StreamTokenizer.TT_NUMBER)
	    return;
	final int rank = (int)st.nval;
	// The label is Swing state, and this runs on the command thread.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		view.setRank(rank);
	    }
	});
    }

    void processHint(String h) {
	try {
	    if (h.startsWith("rank"))
		parseRankHint(h);
	} catch (IOException e) {}
    }
}
