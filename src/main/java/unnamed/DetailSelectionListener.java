package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Goes to the place chosen in the search panel's detail list.
 */
class DetailSelectionListener implements ListSelectionListener {
    final SearchPanel searchPanel;

    DetailSelectionListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            searchPanel.fireSelection();
        }
    }
}
