/*
 * Reacts to choices in a FlagComboBox by turning the chosen label into the owner's selectedValue,
 * opening a color chooser for one of the labels, and then repainting the owner.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

/**
 * Handles selection of color options
 */
class ColorChoiceListener implements ActionListener {
	final FlagComboBox owner;

	ColorChoiceListener(FlagComboBox owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {

		// ignores events caused by our own selection changes
		if (owner.updatingSelection) return;

		// resolve the current selection
		Object item = owner.getSelectedItem();

		// take action based on selection
		if (choiceLabels[4].equals(item)) {
			//  Show the color chooser ...
			Color selectedColor = JColorChooser.showDialog(
				owner, choiceLabels[3], new Color(owner.selectedValue & 0xFFFFFF));
			// showDialog returns null on cancel, which keeps the old value. The chooser starts
			// from the value with its alpha byte masked off, so 0x80ABCDEF opens as 0xABCDEF, and
			// the stored result always has alpha forced to 0xFF.
			if (selectedColor != null) {
				owner.selectedValue = selectedColor.getRGB() | 0xFF000000;
			}
			if (FlagComboBox.java6OrLater) {
				// The flag is raised around setSelectedItem so that the action event it fires is
				// dropped by the guard at the top of this method.
				owner.updatingSelection = true;
				owner.setSelectedItem(null);
				owner.updatingSelection = false;
			}
		}
		else if (choiceLabels[1].equals(item)) {
			owner.selectedValue = 0;
		}
		else if (choiceLabels[0].equals(item)) {
			owner.selectedValue = 2;
		}
		else if (choiceLabels[2].equals(item)) {
			owner.selectedValue = 1;
		}
		owner.repaint();
	}

	private static String[] choiceLabels = {
		/* 0 */ xorDecode(toXorChars("")),
		/* 1 */ xorDecode(toXorChars("")),
		/* 2 */ xorDecode(toXorChars("")),
		/* 3 */ xorDecode(toXorChars("")),
		/* 4 */ xorDecode(toXorChars(""))
	};
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x71;
		return chars;
	}

	private static String xorDecode(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (i % 5) {
				case 1:  chars[i] ^= 0x42; break;
				case 2:  chars[i] ^= 0x58; break;
				case 3:  chars[i] ^= 0x5A; break;
				case 4:  chars[i] ^= 0x71; break;
				default: chars[i] ^= 0x4D;
			}
		}
		return new String(chars).intern();
	}

}
