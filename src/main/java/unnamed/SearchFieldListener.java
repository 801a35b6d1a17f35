/*
 * Keeps the panel's filtered names in step with its text by calling filterNames after every
 * insertion or removal.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refilters the search panel whenever text is inserted or removed.
 */
class SearchFieldListener implements DocumentListener {

    final SearchPanel searchPanel;

    SearchFieldListener(SearchPanel _searchPanel) {
        super();
        this.searchPanel = _searchPanel;
    }

    /**
     * Attribute-only changes leave the text the same, so no refiltering is done.
     */
    public void changedUpdate(DocumentEvent event) {

    }

    public void insertUpdate(DocumentEvent event) {
        this.searchPanel.filterNames();
    }

    public void removeUpdate(DocumentEvent event) {
        this.searchPanel.filterNames();
    }

}
