/*
 * Toggle item whose action command and tool tip switch with its selection state, each taken from a
 * fixed table of four strings built at class load by XOR helpers. Construction is passed to
 * ToggleItem with the same models and component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

class SelectionCommandButton extends ToggleItem {
    /**
     * Indexes 0 and 1 are the action commands for unselected and selected, 2 and 3 the matching
     * tool tips.
     */
    private static String[] labels = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };
    
    SelectionCommandButton(ToggleModel mainToggleModel, ToggleModel toggleModel, Component editListener) {
        super(mainToggleModel, toggleModel, editListener);
    }
    
    /**
     * The mouse position is not used; only the selection state picks the text.
     */
    public String getToolTipText(MouseEvent evt) {
        if (isSelected()) {
            return labels[3];
        } else {
            return labels[2];
        }
    }
    
    public String getActionCommand() {
        if (!isSelected()) {
            return labels[0];
        }
        return labels[1];
    }
    
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '\u003D');
        }
        return chars;
    }
    
    private static String xorDecode(char[] encodedChars) {
        int len = encodedChars.length;
        char[] chars = encodedChars;
        // Position i is XORed with the mask for i modulo 5, so index 5 reuses the index 0 mask.
        for (int i = 0; i < len; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 0x13;
                    break;
                case 1:
                    mask = 0x6B;
                    break;
                case 2:
                    mask = 0x36;
                    break;
                case 3:
                    mask = 0x34;
                    break;
                case 4:
                default:
                    mask = 0x3D;
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
    
}
