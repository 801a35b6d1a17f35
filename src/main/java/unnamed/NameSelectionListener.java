package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the places of the name chosen in the search panel's name list.
 */
class NameSelectionListener implements ListSelectionListener {
    final SearchPanel searchPanel;

    NameSelectionListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            searchPanel.refreshDetails();
        }
    }
}
