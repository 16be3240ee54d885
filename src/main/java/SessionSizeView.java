import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JComponent;

/**
 * Shows the size of the current session, i.e. the sum of all projects.
 *
 */
class SessionSizeView extends JComponent
{
    /**
     * Updated from worker threads through the synchronized inc() and dec().
     */
    private int filesNum; // number of files currently in this project
    /**
     * Kept in whole KBytes, with each file rounded up separately.
     */
    private int size;     // size of files currently in this project (KBytes)
    /**
     * While above zero, paint() draws the ball red.
     */
    private int childsNum;  // number of child threads running
    
    SessionSizeView()
    {
	super();

	// just init values
	filesNum = 0;
	size = 0;
	childsNum = 0;

	setDoubleBuffered(true);		// buffered repaints
	setBackground(Color.white);
	setFont(new Font("Courier", Font.PLAIN, 12));
	setToolTipText(CDcreator.i18n("TTsessionSize"));
    }

    // add a node (dir or file) and count files under this node
    public void add(File file)
    {
	childsNum++;
	paint(getGraphics());	// show red ball

	(new SizeCounter(this, file, 1)).start();	// multi thread!
    }

    // a child thread has terminated
    synchronized public void childTerminated()
    {
	childsNum--;
	paint(getGraphics());	// show grey ball	
    }

    // decrement files and size counters
    synchronized public void dec(long size)
    {
	long kBytes;

	filesNum--;

	// Rounds up: 1025 bytes counts as 2 KBytes, 2048 as 2, and 0 as 0.
	if (size % 1024 == 0)
	    kBytes = (size / 1024);
	else
	    kBytes = (size / 1024 + 1); // round up to next KByte    
	// Compound assignment narrows the long result back to int.
	this.size -= kBytes;
	
	// repaint total window, because we (probably) are not in Swings Eventdispatching thread
	repaint(new Rectangle(0, 0, getWidth(), getHeight()));
    }
   
    // get number of files in current project
    public int getFilesNum()
    {
	return(filesNum);
    }

    // get size (KBytes) of current project
    public int getKBytesNum()
    {
	return(size);
    }

    // increment files and size counters
    synchronized public void inc(long size)
    {
	long kBytes;

	filesNum++;
	
	if (size % 1024 == 0)
	    kBytes = (size / 1024);
	else
	    kBytes = (size / 1024 + 1); // round up to next KByte

	this.size += kBytes;

	// repaint total window, because we (probably) are not in Swings Eventdispatching thread
	repaint(new Rectangle(0, 0, getWidth(), getHeight()));
    }	

    // paint this component
    public void paint(Graphics g)
    {
 	g.clearRect(0, 0, getWidth(), getHeight());
	// Red means at least one counting thread is still running.
	if (childsNum > 0)
	    g.setColor(Color.red);
	else
	    g.setColor(Color.gray);
	g.fillArc(1,1,getHeight()-4,getHeight()-4, 0, 360);
	g.setColor(Color.black);
	// Integer division truncates, so 1023 KBytes shows as 0 MByte.
	g.drawString(size / 1024 + " MByte in " + filesNum + " " + CDcreator.i18n("files"),
		     getHeight()+10, 10);
    }


    // remove a node (dir or file) and count files under this node
    public void remove(DirTreeNode node)
    {
	// Counting down goes through dec() because the factor is negative.
	childsNum++;
	paint(getGraphics());	// show red ball

	(new NodeSizeCounter(this, node, -1)).start();	// multi thread!
    }
}
