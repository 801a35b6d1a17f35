package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MemberSortListener implements ItemListener {
    final MemberPickerDialog dialog;

    MemberSortListener(MemberPickerDialog memberPickerDialog) {
        this.dialog = memberPickerDialog;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        this.dialog.sortIndex = this.dialog.sortBox.getSelectedIndex();
        this.dialog.refreshList();
    }
}
