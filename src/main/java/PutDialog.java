/*
 * Modal progress dialog with a file label, a progress bar and a Cancel button. Callers set the
 * label with setMessage and drive the bar with setRange and setProgress; Cancel or closing the
 * window sets buttonPressed and hides the dialog, which wasButtonPressed() then reports.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

class PutDialog extends JDialog {
    JLabel label;
    JProgressBar bar;
    /**
     * Once true it stays true; no method in the class clears it.
     */
    boolean buttonPressed = false;

    PutDialog() {
	super(CDcreator.mainWin, "PutDialog", true);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		handleButton();
	    }
	});
	getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS)); 
	JPanel main = new JPanel() {
	    public Insets getInsets() {
		return new Insets(10, 10, 5, 10);
	    }
	};
	main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS)); 

	label = new JLabel();
	label.setBorder(BorderFactory.createTitledBorder(CDcreator.i18n("file")));
	label.setAlignmentX(0.5f);
	// Fixed 400 x 50 size keeps the dialog from resizing as file names of different lengths are
	// shown.
	Dimension d = new Dimension(400, 50);
	label.setMaximumSize(d);
	label.setMinimumSize(d);
	label.setPreferredSize(d);
	main.add(label);
	main.add(Box.createVerticalStrut(10));
	bar = new JProgressBar();
	bar.setStringPainted(true);
	main.add(bar);
	getContentPane().add(main);

	JPanel buttons = new JPanel() {
	    public Insets getInsets() {
		return new Insets(5, 10, 10, 10);
	    }
	};
	buttons.setLayout(new FlowLayout(FlowLayout.CENTER)); 
	getContentPane().add(buttons);

	JButton b = new JButton(CDcreator.i18n("cancel")); 
	b.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		handleButton();
	}});
	buttons.add(b);

        pack();
    }

    public void handleButton() {
	buttonPressed = true; 
	setVisible(false);
    }

    /**
     * Centers the dialog over its parent after sizing: a parent at x 100 with width 800 and a
     * dialog 400 wide gives x 100 + (800 - 400) / 2 = 300; y is done the same way.
     */
    public void pack() {
	super.pack();
	Rectangle p = getParent().getBounds();
	Rectangle d = getBounds();
	setLocation(p.x + (p.width - d.width) / 2, p.y + (p.height - d.height) / 2);
    }


    public void setMessage(String s) {
	label.setText(s);
    }

    public void setProgress(int v) {
	bar.setValue(v);
    }

    public void setRange(int min, int max) {
	bar.setMinimum(min);
	bar.setMaximum(max);
    }

    public boolean wasButtonPressed() {
	return buttonPressed;
    }
}
