/*
 * Modal wait dialog showing a message, a queue-rank line and a Cancel button. setRank rewrites the
 * rank line and re-centers the dialog over its parent; Cancel or closing the window sets
 * buttonPressed and hides it, and wasClosed() reports that flag.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class QueueDialog extends JDialog {
    JPanel panel;
    JLabel label;
    JButton button;
    boolean buttonPressed;

    public QueueDialog(JFrame frame, String title, String msg) {
	super(frame, title, true); // modal
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		handleButton();
	    }
	});
	panel = new JPanel() {
	    public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	    }
	};
	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS)); 

	// message panel

	JPanel pInfo = new JPanel() {
	    public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	    }
	};

	pInfo.setLayout(new BoxLayout(pInfo, BoxLayout.Y_AXIS));
	label = new JLabel(msg);
	label.setAlignmentX(0.5f);
	pInfo.add(label);
 	pInfo.add(Box.createRigidArea(new Dimension(200, 10)));
	// Reassigns label, so from here on it refers to this second line, the one setRank updates; the
	// first message label is no longer reachable through the field.
	label = new JLabel("working");
	label.setAlignmentX(0.5f);
	pInfo.add(label);
	panel.add(pInfo);

	// button panel
	
	JPanel pButton = new JPanel() {
	    public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	    }
	};
	pButton.setLayout(new FlowLayout()); 
	button = new JButton(CDcreator.i18n("cancel"));
	button.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		handleButton();
 	    }
	});
	pButton.add(button);
	panel.add(pButton);


        getContentPane().add(panel, BorderLayout.CENTER);

        pack();
 	// The placeholder text was only there so pack() gives the line its height; it is cleared once
 	// the size is fixed.
 	label.setText("");
    }

    public void handleButton() {
  	buttonPressed = true;
	setVisible(false);
    }

    public void pack() {
	super.pack();

	Rectangle p = getParent().getBounds();
	Rectangle d = getBounds();
	setLocation(p.x + (p.width - d.width) / 2, p.y + (p.height - d.height) / 2);
    }

    /**
     * Repacks because the new text can be wider than the current layout, and pack() also
     * re-centers over the parent.
     */
    public void setRank(int rank) {
	label.setText(CDcreator.i18n("queue") + " " + rank);
	pack();
    }

    public boolean wasClosed() {
	return buttonPressed;
    }
}
