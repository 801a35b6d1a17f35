package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Text or binary mode chosen: the charset choice only applies to text. */
class StateChangeListener implements ActionListener {
    final FileChooser2 chooser;

    StateChangeListener(FileChooser2 chooser) {
        this.chooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        if (chooser.charsetCombo != null) {
            chooser.charsetCombo.setEnabled(chooser.textModeRadio.isSelected());
        }
        FileChooser2.updateByteOrderMarkState(chooser);
    }
}
