import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

import org.junit.Test;

public class ComposeTest {
    // the button with this text inside c
    static AbstractButton button(Container c, String text) {
	for (Component child : c.getComponents()) {
	    if (child instanceof AbstractButton && text.equals(((AbstractButton)child).getText()))
		return (AbstractButton)child;
	    if (child instanceof Container) {
		AbstractButton b = button((Container)child, text);
		if (b != null)
		    return b;
	    }
	}
	return null;
    }

    @Test
    public void typeOfCDIsTheOneChosen() {
	TypesDialog d = new TypesDialog();
	assertEquals(0, d.getResult());
	button(d, CDcreator.i18n("imageCD")).doClick();
	assertEquals(1, d.getResult());
	button(d, CDcreator.i18n("audioCD")).doClick();
	assertEquals(2, d.getResult());
    }
}
