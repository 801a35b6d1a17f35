/*
 * Refreshes the member picker's list when an item becomes selected; deselection events are
 * ignored, so a change of selection triggers one refresh instead of two.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener implements ItemListener {
    final MemberPickerDialog dialogType;

    SelectionListener(MemberPickerDialog dialogType) {
        this.dialogType = dialogType;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        dialogType.refreshList();
    }
}
