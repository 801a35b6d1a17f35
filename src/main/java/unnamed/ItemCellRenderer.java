/*
 * Lets a list-style label render table cells. Colours, font and orientation come from DataTable's
 * shared list, and the text comes from the row's TableTextRow for the column being drawn.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class ItemCellRenderer extends DefaultListCellRenderer implements TableCellRenderer {
    public ItemCellRenderer() {
        // noFocusBorder is the static field inherited from DefaultListCellRenderer; it is created
        // only while still null, so all instances share one 1-pixel empty border.
        if (noFocusBorder == null) {
            noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        }
        this.setOpaque(true);
        this.setBorder(noFocusBorder);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {
        this.setComponentOrientation(DataTable.sharedList.getComponentOrientation());
        if (isSelected) {
            this.setBackground(DataTable.sharedList.getSelectionBackground());
            this.setForeground(DataTable.sharedList.getSelectionForeground());
        } else {
            this.setBackground(DataTable.sharedList.getBackground());
            this.setForeground(DataTable.sharedList.getForeground());
        }
        this.setIcon(null);
        // value must be a TableTextRow or null, since another type throws ClassCastException; a
        // null row or null text shows as an empty cell.
        String text = this.getItemText((TableTextRow)value, column);
        this.setText(text == null ? "" : text);
        this.setFont(DataTable.sharedList.getFont());
        // The focused cell gets DataTable's border, and every other cell gets the shared empty one
        // of the same width.
        this.setBorder(cellHasFocus ? DataTable.defaultBorder() : noFocusBorder);
        return this;
    }

    /**
     * Subclasses can override this to supply different text per column.
     */
    protected String getItemText(TableTextRow item, int column) {
        return item == null ? null : item.getText(column);
    }
}
