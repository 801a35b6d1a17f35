package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Text or binary mode chosen: the charset choice only applies to text. */
class StateChangeListener implements ActionListener {
    final OptionsFileChooser chooser;

    StateChangeListener(OptionsFileChooser chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        if (chooser.charsetCombo != null) {
            chooser.charsetCombo.setEnabled(chooser.textModeRadio.isSelected());
        }
        OptionsFileChooser.updateByteOrderMarkState(chooser);
    }
}
