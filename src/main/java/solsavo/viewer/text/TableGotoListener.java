/*
 * Scrolls the owning StringTableView to a cell typed into the goto field. The text is split with
 * the class's delimiter set, the first token is read as column and the second as row. The cell's
 * pixel rectangle is then passed to scrollRectToVisible on the main panel.
 */
package solsavo.viewer.text;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JTextField;

class TableGotoListener implements ActionListener {
	final JTextField gotoField;
	final StringTableView owner;

	TableGotoListener(StringTableView owner, JTextField gotoField) {
		this.owner = owner;
		this.gotoField = gotoField;
		return;
	}

	public void actionPerformed(ActionEvent event) {
		String text;
		StringTokenizer tokens;
		int x;
		int y;

		text = this.gotoField.getText();
		tokens = new StringTokenizer(text, TableGotoListener.delimiters);
		// Each coordinate stays 0 when its token is missing or not an integer. With a single
		// token, only x is set and y stays 0.
		x = y = 0;
		try {
			x = Integer.parseInt(tokens.nextToken());
		}
		catch (NumberFormatException nfe) {
			/* Use default value; do nothing */
		}
		catch (NoSuchElementException nsee) {
			/* Use default value; do nothing */
		}
		try {
			// Any third or later token is never read.
			y = Integer.parseInt(tokens.nextToken());
		}
		catch (NumberFormatException nfe0) {
			/* Use default value; do nothing */
		}
		catch (NoSuchElementException nsee0) {
			/* Use default value; do nothing */
		}
		// Column and row scale by cell size. For example, x 3 and y 2 with 50 by 20 cells give a
		// rectangle at (150, 40), 50 wide and 20 high.
		this.owner.getMainPanel().scrollRectToVisible(
				new Rectangle((x * this.owner.cellWidth), (y * this.owner.cellHeight), this.owner.cellWidth, this.owner.cellHeight)
		);
		return;
	}

	/**
	 * Computed once at class load through toXorChars and then xorDecode, and used as the
	 * StringTokenizer delimiter set.
	 */
	private static  String delimiters = TableGotoListener.xorDecode(TableGotoListener.toXorChars(""));

	/**
	 * Only a one-character input has its character XORed with 0xd here; other lengths pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String str) {
		char[] xorChars;

		xorChars = str.toCharArray();
		if (xorChars.length == 1) {
			xorChars[0] ^= 0xd;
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
			case 0 : mask = 0xd; break;
			case 1 : mask = 0x23; break;
			case 2 : mask = 0xa; break;
			case 3 : mask = 0x17; break;
			default : mask = 0xd; break;
			}
			chars[index] ^= mask;
		}
		return new String(xorStr).intern();
	}

}
