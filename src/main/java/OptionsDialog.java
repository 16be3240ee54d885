/*
 * Modal dialog that shows the global Options in Swing controls and copies them back only when
 * Continue is pressed. The constructor fills each control from the current Options value and adds
 * the filesystem group only when CDcreator.sessionType is 0. Continue runs apply() and hides the
 * dialog, while Cancel or closing the window only sets canceled and hides it. Because the dialog
 * is modal, the caller's setVisible(true) returns after either path, and wasCanceled() tells which
 * one was taken.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.StreamTokenizer;
import java.io.StringReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OptionsDialog extends JDialog {
    JCheckBox offlineBox;
    JCheckBox blankTOCBox;
    JCheckBox closeCDBox;
    JCheckBox HFSBox;
    JCheckBox jolietBox;
    JCheckBox rockRidgeBox;
    JCheckBox simulateBox;
    /**
     * Entries are labels like "1x" and "4x"; getSpeed turns the selected label back into a number.
     */
    JComboBox speedBox;
    JTextField volumeIDField;

    /**
     * Set by cancelPressed, which closing the window also reaches; it is set to false at the end
     * of construction.
     */
    boolean canceled;

    public OptionsDialog() {
	super(CDcreator.mainWin, i18n("titleOptions"), true);
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		cancelPressed();
	    }
	});
	Container pane = new JPanel() {
	    public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	    }
	};
	pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
	
	//-- Filesystem Options

	// panel

	JPanel filesystemGroup = new JPanel();
	filesystemGroup.setLayout(new BoxLayout(filesystemGroup, BoxLayout.Y_AXIS));
	filesystemGroup.setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), i18n("filesystemGroup")), 
	      BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	volumeIDField = new JTextField(Options.volumeID);
	filesystemGroup.add(createLabelItemBox(new JLabel(i18n("volumeID")), volumeIDField));

	// Joliet option

	jolietBox = new JCheckBox(i18n("jolietOption"), Options.joliet);
	filesystemGroup.add(jolietBox);
	
	// Rock Ridge option
	
	rockRidgeBox = new JCheckBox(i18n("rockRidgeOption"), Options.rockRidge);
	filesystemGroup.add(rockRidgeBox);
	
	// HFS option
	
	HFSBox = new JCheckBox(i18n("HFSOption"), Options.HFS);
	filesystemGroup.add(HFSBox);

	// filesystem options only apply to session type 0
	if (CDcreator.sessionType == 0)
	    pane.add(filesystemGroup);
	
	//-- CD burn options -----------------------------------------------------

	JPanel burnGroup = new JPanel();
	burnGroup.setLayout(new BoxLayout(burnGroup, BoxLayout.Y_AXIS));
	burnGroup.setBorder(BorderFactory.createCompoundBorder(
              BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black), i18n("burnGroup")), 
	      BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	// One slot for 1x plus one per even speed up to maxSpeed: maxSpeed 8 gives 5 entries 1x, 2x,
	// 4x, 6x, 8x, with speed i stored at index i / 2.
	String[] speeds = new String[CDcreator.maxSpeed / 2 + 1];
	speeds[0] = "1x";
	for(int i = 2; i <= CDcreator.maxSpeed; i += 2) {
	    speeds[i / 2] = i + "x";
	}
	speedBox = new JComboBox(speeds);
	// Inverse of the index rule above: Options.speed 4 selects index 2 ("4x"), and speed 1 selects
	// index 0 ("1x").
	speedBox.setSelectedIndex(Options.speed / 2);
	speedBox.setToolTipText(i18n("TTspeedBox"));
	burnGroup.add(createLabelItemBox(new JLabel(i18n("speed")), speedBox));

	simulateBox = new JCheckBox(i18n("laserOff"), Options.simulate);
	burnGroup.add(simulateBox);

	pane.add(burnGroup);

	pane.add(Box.createRigidArea(new Dimension(280, 10)));

	blankTOCBox = new JCheckBox(i18n("blankTOC"), Options.blankTOC);
	blankTOCBox.setToolTipText(i18n("TTblankTOCBox"));
	pane.add(blankTOCBox);

	closeCDBox = new JCheckBox(i18n("closeCD"), Options.closeCD);
	closeCDBox.setToolTipText(i18n("TTcloseCDBox"));
	pane.add(closeCDBox);

	offlineBox = new JCheckBox(i18n("burnOffline"), Options.offline);
	offlineBox.setToolTipText(i18n("TTofflineBox"));
	pane.add(offlineBox);

	// add the panel to this dialog
	getContentPane().add(pane, BorderLayout.CENTER);


	// Buttons (Cancel, Continue)

	JPanel buttons = new JPanel();
	buttons.setLayout(new FlowLayout());

	JButton b = new JButton(i18n("cancel"));
	b.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		cancelPressed();
	    }
	});
	buttons.add(b);
	b = new JButton(i18n("continue"));
	b.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		OKPressed();
	    }
	});
	buttons.add(b);
	getContentPane().add(buttons, BorderLayout.SOUTH);

	canceled = false;
    }

    /**
     * Writes the controls into Options before hiding, so the modal setVisible(true) call returns
     * with Options already updated.
     */
    public void OKPressed() {
	apply();
	setVisible(false);
    }

    /**
     * Copies every control, including the filesystem boxes when their group was not added; those
     * then keep the values they were created with.
     */
    public void apply() {
	Options.blankTOC = blankTOCBox.isSelected();
	Options.closeCD = closeCDBox.isSelected();
	Options.HFS = HFSBox.isSelected();
	Options.joliet = jolietBox.isSelected();
	Options.offline = offlineBox.isSelected();
	Options.rockRidge = rockRidgeBox.isSelected();
	Options.simulate = simulateBox.isSelected();
	Options.speed = getSpeed();
	Options.volumeID = volumeIDField.getText();
    }
	

    /**
     * Leaves Options untouched; the caller learns of the cancel through wasCanceled().
     */
    public void cancelPressed() {
	canceled = true;
	setVisible(false);
    }

    // pair: label + item, aligned on horizontal axis
    static Box createLabelItemBox(JComponent label, JComponent item) {
	Box b = Box.createHorizontalBox();
	b.add(label);
	b.add(Box.createHorizontalStrut(10));
	b.add(item);
	return b;
    }

    /**
     * StreamTokenizer reads the leading digits of a label such as "6x" as the number 6; a label
     * that does not start with a number, or any exception while reading, yields 1.
     */
    private int getSpeed() {
	try {
	    StreamTokenizer t = 
		new StreamTokenizer(new StringReader((String)speedBox.getSelectedItem()));
	    if (t.nextToken() != StreamTokenizer.TT_NUMBER)
		return 1;
	    return (int)t.nval;
	} catch (Exception e) {
	    return 1;
	}
    }

    /**
     * Looks up a display string through CDcreator.i18n.
     */
    static String i18n(String key) {
	return CDcreator.i18n(key);
    }

    public boolean wasCanceled() {
	return canceled;
    }

}
