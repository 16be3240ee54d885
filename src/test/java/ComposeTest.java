/*
 * Tests the composing side of the main window without a server. The helpers write files of random
 * bytes of a given length, open a MainWin for a given CD type, and find tree children and buttons
 * by their text. The tests check the CD type dialog, the file and KB counts as items come and go,
 * and that the options dialog changes Options only on continue.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComposeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates missing parent folders first, so nested paths such as d/sub/z can be made in one
     * call.
     */
    static File file(File dir, String name, int len) throws IOException {
	dir.mkdirs();
	File f = new File(dir, name);
	byte[] data = new byte[len];
	new Random().nextBytes(data);
	FileOutputStream out = new FileOutputStream(f);
	out.write(data);
	out.close();
	return f;
    }

    // the main window as the program opens it for this type of CD
    static MainWin mainWin(int sessionType) {
	// Must come before new MainWin, because the constructor reads the type to decide on the
	// bootImage button.
	CDcreator.sessionType = sessionType;
	CDcreator.mainWin = new MainWin();
	CDcreator.mainWin.setVisible(true);
	return CDcreator.mainWin;
    }

    /**
     * getChildCount on a DirTreeNode reads the folder from disk the first time it is called, so
     * this lookup opens the node.
     */
    static DirTreeNode child(DirTreeNode node, String name) {
	for(int i = 0; i < node.getChildCount(); i++)
	    if (node.getChildAt(i).toString().equals(name))
		return (DirTreeNode)node.getChildAt(i);
	return null;
    }
    // the button with this text inside c
    static AbstractButton button(Container c, String text) {
	// Depth-first through nested containers, because the buttons sit inside panels.
	for (Component child : c.getComponents()) {
	    if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()))
		return (AbstractButton)child;
	    if (child instanceof Container) {
		AbstractButton b = button((Container)child, text);
		if (b != null)
		    return b;
	    }
	}
	return null;
    }

    @Test
    public void typeOfCDIsTheOneChosen() {
	TypesDialog d = new TypesDialog();
	// Before any click the dialog answers 0, a data CD.
	assertEquals(0, d.getResult());
	button(d, CDcreator.i18n("imageCD")).doClick();
	assertEquals(1, d.getResult());
	button(d, CDcreator.i18n("audioCD")).doClick();
	assertEquals(2, d.getResult());
    }

    // the counters are kept by threads: wait for them
    static void assertSize(SessionSizeView view, int files, int kBytes) throws InterruptedException {
	// Polls up to 100 times, 50 ms apart, so it gives up after about 5 s.
	for(int i = 0; i < 100 && (view.getFilesNum() != files || view.getKBytesNum() != kBytes); i++)
	    Thread.sleep(50);
	assertEquals(files, view.getFilesNum());
	assertEquals(kBytes, view.getKBytesNum());
    }

    static void remove(MainWin win, DirTreeNode node) {
	win.tree.setSelectionPath(new TreePath(node.getPath()));
	button(win, CDcreator.i18n("remove")).doClick();
    }

    @Test
    public void sizeFollowsAddedAndRemovedItems() throws Exception {
	File d = tmp.newFolder("d");
	file(d, "x", 1024);
	file(d, "y", 3000);
	file(new File(d, "sub"), "z", 2048);
	File e = tmp.newFolder("e");
	file(e, "w", 5000);
	MainWin win = mainWin(0);
	win.add(file(tmp.getRoot(), "a", 1));
	win.add(file(tmp.getRoot(), "b", 1025));
	win.add(d);
	win.add(e);
	// Each file counts in whole KB rounded up: a 1 byte is 1, b 1025 bytes is 2, x is 1, y 3000
	// bytes is 3, z is 2 and w 5000 bytes is 5, which makes 6 files and 14 KB.
	assertSize(win.sizeView, 6, 1 + 2 + 1 + 3 + 2 + 5);

	remove(win, child(win.root, "a"));
	assertSize(win.sizeView, 5, 13);
	// open the folder, remove a file in it, then the folder
	DirTreeNode dNode = child(win.root, "d");
	win.tree.expandPath(new TreePath(dNode.getPath()));
	remove(win, child(dNode, "x"));
	assertSize(win.sizeView, 4, 12);
	remove(win, dNode);
	// Taking out d drops y (3) and z (2), leaving b and w: 2 files, 7 KB.
	assertSize(win.sizeView, 2, 7);
	// a folder never opened is counted from the disk
	DirTreeNode eNode = child(win.root, "e");
	// child() walks the root's children and never asks e for its own, so e stays unexpanded and
	// its 5 KB must come from the disk.
	assertFalse(eNode.isExpanded());
	remove(win, eNode);
	assertSize(win.sizeView, 1, 2);
	assertEquals(1, win.root.getChildCount());
	win.dispose();
    }

    @Test
    public void optionsAppliedOnContinueOnly() {
	Options.reset();
	CDcreator.maxSpeed = 8;
	OptionsDialog d = new OptionsDialog();
	d.jolietBox.setSelected(false);
	d.simulateBox.setSelected(true);
	d.speedBox.setSelectedItem("6x");
	d.volumeIDField.setText("MY CD");
	// Only continue copies the dialog's state into Options.
	button(d, CDcreator.i18n("continue")).doClick();
	assertFalse(Options.joliet);
	assertTrue(Options.simulate);
	assertEquals(6, Options.speed);
	assertEquals("MY CD", Options.volumeID);

	d = new OptionsDialog();
	// A new dialog starts from the current Options, so it shows the 6x saved above.
	assertEquals("6x", d.speedBox.getSelectedItem());
	d.HFSBox.setSelected(true);
	d.speedBox.setSelectedItem("1x");
	button(d, CDcreator.i18n("cancel")).doClick();
	assertFalse(Options.HFS);
	// Cancel left the HFS and 1x changes out of Options.
	assertEquals(6, Options.speed);
    }
}
