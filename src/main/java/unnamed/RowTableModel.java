/*
 * A read-only Swing table model in which each row is one TableTextRow object. Every column of a
 * row returns that same object, and column count and headers are fixed at construction. Rows are
 * appended or cleared with the matching table events, so attached tables refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RowTableModel extends AbstractTableModel {

    private List rows = new ArrayList();
    private String[] columnNames;
    private int columnCount;

    public RowTableModel(int columns, String[] columnNames) {
        super();
        this.columnCount = columns;
        // The header array is cloned, so later changes to the caller's array do not affect the
        // names. A null array is handled in getColumnName.
        this.columnNames = columnNames == null ? null :
                columnNames.clone();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnCount;
    }

    public Class getColumnClass(int column) {
        return TableTextRow.class;
    }

    public boolean isCellEditable(int r, int c) {
        return false;
    }

    public Object getRow(int r) {
      return getValueAt(r, 0);
    }

    /**
     * The column index is ignored. r must be a valid index, or List.get throws.
     */
    public Object getValueAt(int r, int c) {
        return rows.get(r);
    }

    /**
     * A value that is not a TableTextRow throws ClassCastException. No table event is fired for
     * the replacement.
     */
    public void setValueAt(Object value, int r, int c) {
        rows.set(r, (TableTextRow)value);
    }

    public void addRow(TableTextRow row) {
        int index = rows.size();
        rows.add(row);
        // The new row's index is its position before the add, for example 3 when three rows
        // already existed.
        fireTableRowsInserted(index, index);
    }

    public void clearRows() {
        rows.clear();
        fireTableDataChanged();
    }

    public String getColumnName(int column) {
      return columnNames == null ? "" : columnNames[column];
    }

    public boolean containsRow(Object r) {
        return rows.contains(r);
    }
}
