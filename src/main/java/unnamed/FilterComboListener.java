/*
 * Applies the filter chosen in a file browser's combo box, then reloads the listing. A FileFilter
 * item is used directly. A typed string either picks the existing filter whose text equals it, or
 * becomes the pattern of the panel's text-field filter.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.filechooser.FileFilter;

class FilterComboListener implements ItemListener {
    final FileBrowserPanel panel;

    FilterComboListener(FileBrowserPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent itemevent) {
        // Deselection events are ignored, so each change is handled once, for the newly selected
        // item.
        if (itemevent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        JComboBox combo = (JComboBox) itemevent.getSource();
        Object selected = combo.getSelectedItem();
        // If the selection's text equals the current filter's text, nothing is reloaded.
        if (panel.fileFilter != null && panel.fileFilter.toString().equals(selected.toString())) {
            return;
        }
        // Any item that is not a FileFilter is cast to String. An item of another type would throw
        // a ClassCastException here.
        if (!(selected instanceof FileFilter)) {
            String s = (String) selected;
            int i = panel.filterComboBox.getItemCount(), k;
            boolean found = false;
            for (k = 0; k < i; k++) {
                Object item = panel.filterComboBox.getItemAt(k);
                if (item instanceof FileFilter && item.toString().equals(s)) {
                    panel.fileFilter = (FileFilter) item;
                    found = true;
                    break;
                }
            }

            // For example, typing the exact label of a listed filter selects that filter. Any
            // other text becomes the text field's pattern, and the text field acts as the filter.
            if (!found) {
                panel.textField.setPattern(s);
                panel.fileFilter = panel.textField;
            }
        } else {
            panel.fileFilter = (FileFilter) selected;
        }
        panel.reloadSelected();
    }
}
