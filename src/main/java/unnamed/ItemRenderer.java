/*
 * Renders list cells with the default label look, but shows a ScopeItem's label instead of its
 * default text. Other values keep the standard rendering.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ItemRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Render the standard label
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Change the text
        if (value instanceof ScopeItem) {
            ScopeItem item = (ScopeItem) value;
            setText(item.getLabel());
        }

        // Return the result
        return this;
    }
}
