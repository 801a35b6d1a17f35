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
		ItemListDialog._access$1100(itemListDialog, ItemListDialog._access$1000(itemListDialog).getSelectedIndex() != -1);
	}

	final ItemListDialog itemListDialog;
}
