package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * Enables the charset list of the charset chooser only while its check box is off.
 */
class CharsetToggleListener implements ActionListener {

    final JComboBox comboBox;
    final JCheckBox checkBox;

    CharsetToggleListener(JComboBox comboBox, JCheckBox checkBox) {
        this.comboBox = comboBox;
        this.checkBox = checkBox;
    }

    public void actionPerformed(ActionEvent e) {
        comboBox.setEnabled(!checkBox.isSelected());
    }
}
