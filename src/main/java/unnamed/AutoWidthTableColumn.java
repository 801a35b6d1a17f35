/*
 * Sizes a non-resizable table column to fit its widest rendered cell, except that the last column
 * may stretch to take up the leftover width.
 */
package unnamed;

import java.awt.Component;

import javax.swing.table.TableColumn;

public class AutoWidthTableColumn extends TableColumn
{
	final DataTable table;

	public AutoWidthTableColumn(DataTable table2, int modelIndex)
	{
		super(modelIndex);
		this.table = table2;
	}

	public int getMaxWidth()
	{
		// Only the last column gets a huge maximum and a minimum of 1. Every other column is fixed
		// at its preferred width.
		if (this.modelIndex == this.table.getColumnCount() - 1) {
			return 1073741823;
		}
		return this.getPreferredWidth();
	}

	public int getMinWidth()
	{
		if (this.modelIndex == this.table.getColumnCount() - 1) {
			return 1;
		}
		return this.getPreferredWidth();
	}

	public int getPreferredWidth()
	{
		int preferred = 0;
		// Renders each row's cell and keeps the widest preferred width plus 2 pixels, so a table
		// with no rows gives 0.
		for (int i = 0; i < this.table.getRowCount(); i++) {
			Component comp = this.table.renderCell(i, this.modelIndex, false);
			int width = comp.getPreferredSize().width + 2;
			if (width > preferred) {
				preferred = width;
			}
		}

		return preferred;
	}

	public boolean getResizable()
	{
		return false;
	}
}
