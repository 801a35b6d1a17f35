/*
 * A toggle button whose tooltip switches between two stored texts by selection state: the first
 * while selected, the second otherwise.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;

class TooltipToggleButton extends JToggleButton {
	final MainToolPanel panel;
	private static String[] tooltips = {decodeString(decodeChars("")), decodeString(decodeChars(""))};
	
	TooltipToggleButton(MainToolPanel panel, Icon icon) {
		super(icon);
		this.panel = panel;
	}
	
	@Override
	public String getToolTipText(MouseEvent event) {
		// This override alone does not turn tooltips on, because ToolTipManager only queries
		// components that are registered with it, for example through setToolTipText.
		if (isSelected()) {
			return tooltips[0];
		} else {
			return tooltips[1];
		}
	}
	
	/**
	 * Changes only a single-character input, XORing it with 7.
	 */
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 7;
		}
		return chars;
	}
	
	/**
	 * XORs each character with a key chosen by its position modulo 5, with position 3 and position
	 * 4 using the same key, then interns the result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 113);
				continue;
			case 1:
				chars[i] = (char) (chars[i] ^ 13);
				continue;
			case 2:
				chars[i] = (char) (chars[i] ^ 104);
				continue;
			case 3:
				chars[i] = (char) (chars[i] ^ 7);
				continue;
			default:
				chars[i] = (char) (chars[i] ^ 7);
				continue;
			}
		}
		return new String(chars).intern();
	}
}
