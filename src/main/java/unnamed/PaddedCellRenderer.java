/*
 * A table cell renderer that pads each cell on the left and right by about a third of the font
 * height. It right-aligns column 2 and left-aligns every other column. The padding border is
 * rebuilt whenever the look and feel updates.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class PaddedCellRenderer extends DefaultTableCellRenderer {
	private Border border;
	
	PaddedCellRenderer() {
		updateBorder();
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The border is set again on each call because DefaultTableCellRenderer sets its own focus
        // or no-focus border during the superclass call.
        setBorder(border);
        setHorizontalAlignment(column == 2 ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return this;
    }
	
	@Override
	public void updateUI() {
		// super.updateUI may change the font, so the border is rebuilt after it.
		super.updateUI();
		updateBorder();
	}
	
	private void updateBorder() {
		int height = getFontMetrics(getFont()).getHeight();
		//Use a padding proportional to the font size
		int padding = (height + 2) / 3;
		border = BorderFactory.createEmptyBorder(0, padding, 0, padding);
	}

}
