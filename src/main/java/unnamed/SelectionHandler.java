package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {

	SelectionHandler(ListPanel listpanel) {
		this.listPanel = listpanel;
	}

	public void valueChanged(ListSelectionEvent listselectionevent) {
		if (!listselectionevent.getValueIsAdjusting()) {
			listPanel.fireSelectionChanged();
		}
	}

	final ListPanel listPanel;
}
