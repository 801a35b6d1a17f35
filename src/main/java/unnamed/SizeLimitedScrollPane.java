/*
 * Bounds the scroll pane's preferred size by the font's line height. Width is raised to at least
 * maxColumns lines and height is lowered to at most maxRows lines.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JScrollPane;

public class SizeLimitedScrollPane extends JScrollPane {
	private int maxColumns;
	private int maxRows;

	public SizeLimitedScrollPane(Component comp, int maxColumns,
	                             int maxRows) {
		super(comp);
		this.maxColumns = maxColumns;
		this.maxRows = maxRows;
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension size = super.getPreferredSize();
		final Font font = getFont();
		if(font != null) {
			final FontMetrics fontMetrics = getFontMetrics(font);
			// Columns are measured in line height, not character width. Example: a 16-pixel line
			// with 40 columns and 10 rows gives a width of at least 640 and a height of at most
			// 160. Without a font, the parent's size is returned unchanged.
			if(size.width < fontMetrics.getHeight() * maxColumns)
				size.width = fontMetrics.getHeight() * maxColumns;
			if(size.height > fontMetrics.getHeight() * maxRows)
				size.height = fontMetrics.getHeight() * maxRows;
		}
		return size;
	}
}
