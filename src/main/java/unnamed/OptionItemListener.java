/*
 * Refreshes the OptionsDialog's font whenever one of its option controls changes state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class OptionItemListener implements ItemListener {
    final OptionsDialog dialog;

    OptionItemListener(OptionsDialog dialog) {
        this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent event) {
        // Checkbox events refresh on both check and uncheck. Other sources refresh only on
        // SELECTED, so a change that fires both DESELECTED and SELECTED refreshes once.
        if (event.getSource() instanceof JCheckBox ||
                event.getStateChange() == ItemEvent.SELECTED) {
            dialog.refreshFont();
        }
    }
}
