/*
 * Asks the user to choose a data, image or audio CD in a modal dialog. Data is preselected, and
 * the window's close control does nothing, so the OK button is the only way out. OK hides the
 * dialog, and the caller then reads the choice from getResult.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** 
 * Let user select the type of CD: Data, Image or AudioCD
 *
 */
public class TypesDialog extends JDialog
{
    private JRadioButton dataButton;
    private JRadioButton imageButton;
    private JRadioButton audioButton;

    public TypesDialog()
    {
	// Modal, so setVisible(true) blocks the caller until OK hides the dialog.
	super(CDcreator.mainWin, i18n("titleTypes"), true);

	// no Close button!
	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

	JPanel main = new JPanel() {
  		// some borders
  		public Insets getInsets()
  		{
  		    return(new Insets(10,10,10,10));
  		}
  	    };
	main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
	
	main.add(new JLabel(i18n("selectMode")));
	dataButton = new JRadioButton(i18n("dataCD"));
	dataButton.setSelected(true);
	main.add(dataButton);
	imageButton = new JRadioButton(i18n("imageCD"));
	main.add(imageButton);
	audioButton = new JRadioButton(i18n("audioCD"));
	main.add(audioButton);

	main.add(new JLabel("?"));

	// add all to exclusive group
	ButtonGroup bg = new ButtonGroup();
	// The group makes the three buttons exclusive, and data is already preselected, so exactly one
	// choice is always set.
	bg.add(dataButton);
	bg.add(imageButton);
	bg.add(audioButton);
	
	getContentPane().add(main, BorderLayout.CENTER);

	// OK-buttons
	JPanel jp = new JPanel();
	jp.setLayout(new FlowLayout());

	JButton jb = new JButton(i18n("OK"));
	jb.addActionListener( new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    // Hiding instead of disposing keeps the buttons readable for getResult afterwards.
		    setVisible(false);
		}
	    }
	    );
	jp.add(jb);

	getContentPane().add(jp, BorderLayout.SOUTH);
    }

    /**
     * Returns 0 for data, 1 for image, and 2 whenever neither of those is selected.
     */
    public int getResult()
    {
	if (dataButton.isSelected())
	    return(0);	// data CD
	else
	{
	    if (imageButton.isSelected())
		return(1);	// image CD
	    else
		return(2);	// audio CD
	}
    }

    static String i18n(String key)
    {
	return(CDcreator.i18n(key));
    }    
}
