// counts size of a file or a directory
// file: its length
// dir depends on 'expanded' flag of a node:
//  expanded: sum of the counts of its children
//  non-expanded: counted by SizeCounter
class NodeSizeCounter extends Thread {

    private SessionSizeView view;
    private DirTreeNode node;
    private int factor;

    NodeSizeCounter(SessionSizeView v, DirTreeNode n, int f) {
	view = v;
	node = n;
	factor = f;
    }

    void countDir(DirTreeNode n) {
	if (!n.isExpanded()) {
	    // use SizeCounter to get size
	    (new SizeCounter(view, n.getFile(), factor)).countDir(n.getFile());
	} else {
	    // get count for each child
	    for(int i = 0; i < n.getChildCount(); i++) {
		DirTreeNode child = (DirTreeNode)n.getChildAt(i);
		if (!child.isLeaf())
		    countDir(child);
		else 
		    countFile(child);
	    }
	}
    }

    void countFile(DirTreeNode n) {
	// skip if can't read
	if (!n.getFile().canRead())
	    return;

	// A positive factor adds the size to the view; zero or a negative factor subtracts it. This
	// lets the same walk serve both adding and removing a node.
	if (factor > 0)
	    view.inc(n.getFile().length());
	else
	    view.dec(n.getFile().length());
    }

    public void run() {
	if (!node.isLeaf())
	    countDir(node);
	else
	    countFile(node);
	// This is called only after the whole count is done, so the view hears this thread has
	// finished only once its totals are final.
	view.childTerminated();
    }
}
