package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ItemListSelectionListener implements ListSelectionListener {

	ItemListSelectionListener(ItemListDialog itemListDialog) {
		this.itemListDialog = itemListDialog;
	}

	public void valueChanged(ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) {
			return;
		}
		ItemListDialog.setButtonsEnabledOf(itemListDialog, ItemListDialog.listOf(itemListDialog).getSelectedIndex() != -1);
	}

	final ItemListDialog itemListDialog;
}
