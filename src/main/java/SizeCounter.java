import java.io.File;

/**
 * count files and add or subtract them to\from SessionSizeView's internal counters.
 * 
 */
class SizeCounter extends Thread
{
    private SessionSizeView view;	// message here about results

    private File file;
    /**
     * A factor of zero also subtracts.
     */
    private int factor;	// if > 0 the result is added (inc), otherwise subtracted (dec) from the "view"

    SizeCounter(SessionSizeView view, File file, int factor)
    {
	super();
	
	this.view = view;
	this.file = file;
	this.factor = factor;
    }

    // scan a directory
    public void countDir(File dir)
    {
	File sub;
	// list() gives null for a non-directory or a read error, which counts as empty.
	String[] files = dir.list();
	int max;
 	int i;

	if (files == null)
	    max = 0;
	else
	    max = files.length;

	for(i = 0; i < max; i++)
	{
	    sub = new SecFile(dir, files[i]);
	    if (sub.isDirectory())
		countDir(sub);
	    else
	    {
		countFile(sub);
	    }
	}
    }

    // add a file
    void countFile(File file)
    {
	// Unreadable files change neither the file count nor the size.
	if (!file.canRead()) return;	// accept only readable files

	// add to counters
	if (factor > 0)
	    view.inc(file.length());
	else
	    view.dec(file.length());
    }

    public void run()
    {
	// add files
	if (file.isDirectory())
	    countDir(file);
	else
	    countFile(file);
	// tells parent we are finished
	view.childTerminated();
    }

}
