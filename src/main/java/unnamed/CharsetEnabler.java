package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

class CharsetEnabler implements ActionListener {

	CharsetEnabler(JComboBox jcombobox, JCheckBox jcheckbox) {
		charsetCB = jcombobox;
		binaryCb = jcheckbox;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		charsetCB.setEnabled(!binaryCb.isSelected());
	}

	final JComboBox charsetCB;
	final JCheckBox binaryCb;
}
