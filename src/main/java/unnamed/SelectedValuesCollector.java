/*
 * Supplies the file list's current selection as a new list holding the file of each selected
 * browser entry, in the order getSelectedValues returns them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class SelectedValuesCollector implements ItemSource {
    final FileBrowserPanel owner;

    SelectedValuesCollector(FileBrowserPanel owner) {
        this.owner = owner;
    }

    public List getItems() {
        List values = new ArrayList();
        Object[] selected = owner.fileList.getSelectedValues();

        for (int i = 0; i < selected.length; i++) {
            // Every selected value must be a BrowserFileEntry, otherwise the cast throws a
            // ClassCastException.
            BrowserFileEntry entry = (BrowserFileEntry) selected[i];
            values.add(BrowserFileEntry.getFile(entry));
        }

        return values;
    }
}
