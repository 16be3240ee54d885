import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

// a node of the CD tree, holding a file or folder on disk;
// a folder reads its children the first time they are asked for
class DirTreeNode extends DefaultMutableTreeNode {
    private boolean expanded;

    DirTreeNode(File file) {
	super(file);
	// The root is marked expanded so that getChildCount never lists a null file.
	expanded = (file == null);	// the CD root holds no file
    }

    File getFile() {
	return (File)getUserObject();
    }

    boolean isExpanded() {
	return expanded;
    }

    public boolean isLeaf() {
	// The root, holding null, is never a leaf; a file that is not a directory always is.
	return getFile() != null && !getFile().isDirectory();
    }

    public int getChildCount() {
	if (!expanded) {
	    expanded = true;
	    // list() gives null for an unreadable folder, which then stays without children.
	    String[] names = getFile().list();
	    for(int i = 0; names != null && i < names.length; i++)
		add(new DirTreeNode(new SecFile(getFile(), names[i])));
	}
	return super.getChildCount();
    }

    // name on the CD
    public String toString() {
	return getFile() == null ? "CD" : getFile().getName();
    }
}
