/*
 * Session variant that starts with the openSession keys and acts on server hints: a "rank" hint
 * goes to parseRankHint, a "files" hint sets Command.filesNum, and parse errors are ignored.
 */
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;

public class OpenSession extends NewSession {
    private void parseFilesHint(String h) throws IOException {
	StreamTokenizer st = 
	    new StreamTokenizer(new StringReader(h));
	st.nextToken();   // "files"

	if (st.nextToken() != StreamTokenizer.TT_NUMBER)
	    return;
	Command.filesNum = (int)st.nval;
    }

    void processHint(String h) {
	try {
	if (h.startsWith("rank"))
	    parseRankHint(h);
	else if (h.startsWith("files"))
	    parseFilesHint(h);
	} catch (IOException e) {}
    }

    public void run() {
	run("openSession", "titleOpenSession", "openSession");
	super.run();
    }
}
