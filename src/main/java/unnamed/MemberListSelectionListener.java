package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MemberListSelectionListener implements ListSelectionListener {
	final MemberPickerDialog dialog;

	MemberListSelectionListener(final MemberPickerDialog memberPickerDialog) {
		dialog = memberPickerDialog;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting())
			return;
		Object selectedValue = dialog.memberList.getSelectedValue();
		if (selectedValue == null) {
			dialog.showDetails(null);
			return;
		}
		if (!(selectedValue instanceof ListItem)) {
			return;
		}
		ListItem mi = (ListItem) selectedValue;
		dialog.showDetails(mi);

	}
}
