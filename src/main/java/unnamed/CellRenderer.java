/*
 * Renders each table cell through the inherited renderer, then greys it out unless the table is
 * enabled and the cell's value reports itself as checked.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

public class CellRenderer extends ItemCellRenderer
{
	public Component getTableCellRendererComponent(JTable table, Object value, 
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component comp = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);
		
		Switchable cbv = (Switchable)value;
		boolean checked = (cbv == null ? false : cbv.isChecked());
		
		comp.setEnabled(table.isEnabled() && checked);
		
		return comp;
	}
	
	protected String getItemText(TableTextRow model, int row)
	{
		// The model index is one less than the table row, so row 1 reads item 0.
		return (model == null ? null : model.getText(row - 1));
	}
}
