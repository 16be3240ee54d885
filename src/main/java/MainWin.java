/*
 * Shows the CD being composed as a tree under a root that holds no file, and keeps SessionSizeView
 * in step with every item added or removed. The buttons add items from a file chooser, remove the
 * selected node, mark a leaf as boot image, edit options, or write. Writing chains OpenSession,
 * then PutFiles or PutTracks, then CloseSession, and runs them all in one new thread.
 * CDcreator.sessionType must be set before construction, because the constructor and addFiles both
 * read it.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

// the main window: the CD tree, the size of the session and the buttons
public class MainWin extends JFrame implements ActionListener {
    /**
     * Static, so the choice outlives this window; the bootImage button sets it only to a selected
     * leaf.
     */
    static DirTreeNode bootImageNode;

    /**
     * A null file makes the root count as already expanded, so it never reads the disk and shows
     * as "CD".
     */
    DirTreeNode root = new DirTreeNode(null);
    DefaultTreeModel model = new DefaultTreeModel(root);
    JTree tree = new JTree(model);
    SessionSizeView sizeView = new SessionSizeView();

    public MainWin() {
	super(Version.product + " " + Version.version + " - " + Version.subTitle);
	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
	sizeView.setPreferredSize(new Dimension(300, 16));
	getContentPane().add(sizeView, BorderLayout.NORTH);

	JPanel buttons = new JPanel();
	buttons.setLayout(new FlowLayout());
	addButton(buttons, "add");
	addButton(buttons, "remove");
	// a boot image only on a data CD
	if (CDcreator.sessionType == 0)
	    addButton(buttons, "bootImage");
	addButton(buttons, "options");
	addButton(buttons, "write");
	getContentPane().add(buttons, BorderLayout.SOUTH);
	setSize(600, 400);
    }

    void addButton(JPanel buttons, String key) {
	JButton b = new JButton(CDcreator.i18n(key));
	b.setActionCommand(key);
	b.addActionListener(this);
	buttons.add(b);
    }

    public void actionPerformed(ActionEvent e) {
	String key = e.getActionCommand();
	// Null when nothing is selected; remove then does nothing, and it also refuses the root.
	DirTreeNode node = (DirTreeNode)tree.getLastSelectedPathComponent();
	if (key.equals("add"))
	    addFiles();
	else if (key.equals("remove") && node != null && node != root) {
	    sizeView.remove(node);
	    model.removeNodeFromParent(node);
	} else if (key.equals("bootImage") && node != null && node.isLeaf())
	    bootImageNode = node;
	else if (key.equals("options")) {
	    OptionsDialog d = new OptionsDialog();
	    d.pack();
	    d.setLocationRelativeTo(this);
	    d.setVisible(true);
	} else if (key.equals("write"))
	    write();
    }

    // the job: open a session, send the files or tracks, close the session
    Command write() {
	Command open = new OpenSession();
	// The view counts whole KB, so 13 KB becomes 13312 bytes here.
	int size = sizeView.getKBytesNum() * 1024;
	// Image and audio CDs get PutTracks, which the assignment shows is a PutFiles.
	PutFiles put = CDcreator.sessionType == 0 ? new PutFiles(root, size) : new PutTracks(root, size);
	open.next = put;
	put.next = new CloseSession();
	// Each command's run calls the next one, so all three steps run in this one thread; the caller
	// can join the returned command to wait for the whole job.
	open.start();
	return open;
    }

    // files and folders for a data CD, files for an image or audio CD
    void addFiles() {
	JFileChooser chooser = new JFileChooser();
	chooser.setMultiSelectionEnabled(true);
	// For image and audio CDs the chooser keeps its default, which offers files only.
	if (CDcreator.sessionType == 0)
	    chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
	    return;
	File[] files = chooser.getSelectedFiles();
	for(int i = 0; i < files.length; i++)
	    add(new SecFile(files[i].getPath()));
    }

    void add(File file) {
	// Appends at the end of the root; insertNodeInto makes the tree show the new node.
	model.insertNodeInto(new DirTreeNode(file), root, root.getChildCount());
	sizeView.add(file);
    }
}
