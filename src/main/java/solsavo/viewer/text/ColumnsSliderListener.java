/*
 * Applies a slider's column count to the owning StringTableView. The owner's layout is replaced by
 * a fresh LayoutKey that copies start row, start column and page size but holds the new count. The
 * label is updated and the view data is told the state changed. A larger count then triggers a
 * data update, while a smaller one only reconfigures and repaints the panel and both headers.
 */
package solsavo.viewer.text;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColumnsSliderListener implements ChangeListener {
    final JSlider columnsSlider;
    final JLabel columnsLabel;
	final StringTableView owner;

	ColumnsSliderListener(StringTableView owner, JSlider columnsSlider, JLabel columnsLabel) {
		this.owner = owner;
		this.columnsSlider = columnsSlider;
		this.columnsLabel = columnsLabel;
		return;
	}

	public void stateChanged(ChangeEvent event) {
		int columns;
		int oldColumns;

		columns = this.columnsSlider.getValue();
		oldColumns = this.owner.layout.columns;
		// Slider events that leave the count as it was do nothing.
		if (columns == oldColumns) return;

		LayoutKey layout;

		// The current LayoutKey object is not modified, because its equals and hashCode read these
		// fields.
		layout = new LayoutKey();
		layout.startRow = this.owner.layout.startRow;
		layout.startColumn = this.owner.layout.startColumn;
		layout.pageSize = this.owner.layout.pageSize;
		layout.columns = columns;
		this.owner.layout = layout;
		this.columnsLabel.setText((String.valueOf(columns) + ColumnsSliderListener.suffix));
		this.owner.getVIData().stateChanged();
		if (oldColumns < columns) {
			this.owner.getVIData().update();
		}
		else {
			this.owner.configure();
			this.owner.getMainPanel().repaint();
			this.owner.rowHeader.repaint();
			this.owner.columnHeader.repaint();
		}
		return;
	}

	/**
	 * Computed once at class load through toXorChars and then xorDecode, and appended to the
	 * number shown in the label.
	 */
	private  static String suffix = ColumnsSliderListener.xorDecode(ColumnsSliderListener.toXorChars(""));

	/**
	 * Only a one-character input has its character XORed with a fixed mask here; other lengths
	 * pass through unchanged. toCharArray returns a new array, so the source string is not
	 * altered.
	 */
	private static char[] toXorChars(String str) {
		char[] xorChars;

		xorChars = str.toCharArray();
		if (xorChars.length == 1) {
			xorChars[0] ^= (0xa | 0x25);
		}
		return xorChars;
	}

	// Decodes an XOR-masked string in place, cycling through five masks.
	private static String xorDecode(char[] xorChars) {
		char[] chars;
		char[] xorStr;

		xorStr = xorChars;

		chars = xorStr;
		for (int index = 0, length = chars.length; index < length; ++index) {
			int mask;

			switch (index % 5) {
			case 0 : mask = 0x6e; break;
			case 1 : mask = 0x5 | 0xa; break;
			case 2 : mask = 0x2d; break;
			case 3 : mask = 0x70 + 0xc; break;
			default : mask = 0x2f; break;
			}
			chars[index] ^= mask;
		}
		return new String(xorStr).intern();
	}

}
