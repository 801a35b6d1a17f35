/*
 * On each combo box selection, the selected item's text is parsed through the dialog's view model
 * and the parsed text is shown in the dialog's right-hand label.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class ComboBoxSelectionListener implements ItemListener {
    final ViewModel model;
    final ScopeDialog owner;

    ComboBoxSelectionListener(ScopeDialog owner, ViewModel model) {
        this.owner = owner;
        this.model = model;
    }

    public void itemStateChanged(ItemEvent event) {
        // Deselection events are ignored, so one change of selection updates the label once rather
        // than twice.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            Object selected = ((JComboBox) event.getSource()).getSelectedItem();
            String text = owner.viewModel.parseArguments(selected.toString(), true);
            ScopeDialog.getRightLabel(owner).setText(text);
        }

    }
}
