import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

// the main window: the CD tree and the size of the session
public class MainWin extends JFrame {
    static DirTreeNode bootImageNode;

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
	setSize(500, 400);
    }
}
