/*
 * Sets up a file chooser in ADD mode with two choice labels taken from a static string table. The
 * first label is the default, the third is passed as a further label, no chooser options are set,
 * and the message bar is shown. isAddSelected reports whether the user picked the first choice.
 * Each table entry is built at class load by passing it through scrambleChars and then
 * unscrambleString.
 */
package unnamed;

import java.awt.Component;
import java.util.EnumSet;

public class AddSelectionPanel extends OptionsFileChooser {
	private static String[] encodedStrings = {
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars("")),
   unscrambleString(scrambleChars(""))};
	public boolean isAddSelected() {
		// Compares against the interned entry 0 with equals, so the result is true only when the
		// selected text matches that label. If getSelectedOption returns null, this line throws.
		return getSelectedOption().equals(encodedStrings[0]);
	}
	public AddSelectionPanel(Component parent) {
		super(ChooserMode.ADD, parent,
			new String[] {AddSelectionPanel.encodedStrings[0], AddSelectionPanel.encodedStrings[1]},
			AddSelectionPanel.encodedStrings[0], AddSelectionPanel.encodedStrings[2],
			EnumSet.noneOf(ChooserOption.class), EnumSet.of(ChooserFlag.SHOW_MESSAGE_BAR));
	}

/**
 * Only a one-char input is changed: its single char is XORed with 0x59. Any other length comes
 * back as the fresh array from toCharArray, unchanged.
 */
private static char[] scrambleChars(String chars){
char[] thisChars = chars.toCharArray();
if (thisChars.length == 1) thisChars[0] ^= 0x59;
return thisChars;
}

// Undoes the XOR obfuscation of the string constants.
private static String unscrambleString(char[] chars) {
int i = 0;
int size = chars.length;

// Each position is XORed with one of five keys chosen by i % 5, so positions 0, 5 and 10 all use
// 0x1f and position 4 uses 0x59.
while (i < size) {
switch (i % 5) {
case 0:
chars[i] ^= 0x1f;
break;
case 1:
chars[i] ^= 0x5f;
break;
case 2:
chars[i] ^= 0x52;
break;
case 3:
chars[i] ^= 0x3a;
break;
default:
chars[i] ^= 0x59;
break;
}

i++;
}
// Interning lets equal results share one instance.
String result = new String(chars).intern();
return result;

}

}
