/*
 * A table whose preferred viewport is nine rows high and 11/4 of that height wide.
 */
package unnamed;

import java.awt.Dimension;

class ScrollableTable extends DataTable
{
	final CommandHandler handler;
	final ClassListDialog dialog;

	ScrollableTable(ClassListDialog dialog2, 
			int rows, 
			String[] columnNames, 
			CommandHandler handler2)
	{
		super(rows, columnNames);
		this.dialog = dialog2;
		this.handler = handler2;
	}

	public Dimension getPreferredScrollableViewportSize()
	{
		// With a row height of 16 the height is 144 and the width is 11 * 144 / 4 = 396.
		int height = this.getRowHeight() * 9;
		return new Dimension(11 * height / 4, height);
	}
}
