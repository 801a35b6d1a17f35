package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A file filter box ticked or cleared: the list of files to pack follows. */
class FilterActionListener implements ActionListener {
    final FileChooserDialog dialog;

    FilterActionListener(FileChooserDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        int mask = 0;
        for (int i = 0; i < dialog.filterOptions.length; i++) {
            OptionHolder holder = dialog.filterOptions[i];
            if (OptionHolder.getCheckBox(holder).isSelected()) {
                mask |= OptionHolder.getIndex(holder);
            }
        }
        dialog.state.setMask(mask);
        dialog.updateFileList();
    }
}
