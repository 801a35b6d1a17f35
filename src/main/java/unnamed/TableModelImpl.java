/*
 * Swing table model over a list of Switchable rows. Column 0 shows and edits each row's checked
 * flag as a Boolean, and each of the colCount further columns returns the whole Switchable,
 * leaving display to renderers. Each mutator fires the matching table event so attached views
 * refresh.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableModelImpl extends AbstractTableModel {
	private List rows = new ArrayList();
	private int colCount;
	private String[] colNames;

	public TableModelImpl(int cols, String[] names) {
		colCount = cols;
		// The names array is cloned, so later changes to the caller's array do not alter the
		// headers; getColumnName indexes it directly, so it needs colCount + 1 entries.
		colNames = names == null ? null : names.clone();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return colCount + 1;
	}

	public Class getColumnClass(int col) {
		if (col == 0)
			return Boolean.class;
		return Switchable.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col == 0;
	}

	/**
	 * Column 1 returns the Switchable itself rather than a derived value.
	 */
	public Object getItemAt(int rowIndex) {
		return getValueAt(rowIndex, 1);
	}

	public void setItemAt(Switchable sw, int rowIndex) {
		rows.set(rowIndex, sw);
		this.fireTableRowsUpdated(rowIndex, rowIndex);
	}

	public Object getValueAt(int row, int col) {
		Switchable item = (Switchable)rows.get(row);
		if (col == 0)
			return item.isChecked() ? Boolean.TRUE : Boolean.FALSE;
		else
			return item;
	}

	public void setValueAt(Object val, int row, int col) {
		// Toggling the checkbox changes the row object itself, so cells 1 through colCount, which
		// render that same object, are marked updated.
		if (col == 0) {
			((Switchable)rows.get(row)).setChecked(((Boolean)val).booleanValue());
			for (int i = 1; i <= colCount; i++)
				this.fireTableCellUpdated(row, i);
		} else
			rows.set(row, (Switchable)val);
	}

	/**
	 * Removing the row first shifts later rows up, so a target below the source is decremented:
	 * moving row 1 to 4 reinserts it at index 3, just before the row that was originally at 4.
	 */
	public void moveRow(int fromRow, int toRow) {
		Switchable ob = (Switchable)rows.remove(fromRow);
		int ind = toRow;
		if (toRow > fromRow)
			ind--;
		rows.add(ind, ob);
		this.fireTableDataChanged();
	}

	public void addItem(Switchable item) {
		int ind = rows.size();
		rows.add(item);
		this.fireTableRowsInserted(ind, ind);
	}

	public void removeRow(int rowIndex) {
		rows.remove(rowIndex);
		this.fireTableRowsDeleted(rowIndex, rowIndex);
	}

	public void removeItem(Object item) {
		int ind = rows.indexOf(item);
		if (ind >= 0)
			removeRow(ind);
	}

	public int indexOfItem(Object item) {
		return rows.indexOf(item);
	}

	public boolean replaceItem(Object item, Switchable replaceWith) {
		int ind = rows.indexOf(item);
		if (ind < 0)
			return false;
		rows.set(ind, replaceWith);
		this.fireTableRowsUpdated(ind, ind);
		return true;
	}

	public void replaceItemAt(int rowIndex, Switchable replaceWith) {
		rows.set(rowIndex, replaceWith);
		this.fireTableRowsUpdated(rowIndex, rowIndex);
	}

	public void clearItems() {
		rows.clear();
		this.fireTableDataChanged();
	}

	public Object[] toArray() {
		return rows.toArray();
	}

	public String getColumnName(int col) {
		if (colNames == null)
			return "";
		return colNames[col];
	}

	public boolean containsItem(Object item) {
		return rows.contains(item);
	}

	/**
	 * Looks for another row equal to item, skipping rowIndex so an edited row is not counted as a
	 * duplicate of itself; passing -1 checks every row.
	 */
	public boolean isDuplicate(Object item, int rowIndex) {
		for (int i = 0; i < rows.size(); i++) {
			if (i != rowIndex && ((Switchable)rows.get(i)).equals(item))
				return true;
		}
		return false;
	}
}
