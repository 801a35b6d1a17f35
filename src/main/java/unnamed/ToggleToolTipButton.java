/*
 * Toggle item whose tooltip depends on its selection state: the second text while selected, the
 * first otherwise. Both texts are built once, when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

class ToggleToolTipButton extends ToggleItem {

    private static String[] tipTexts = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
    };

    ToggleToolTipButton(ToggleModel tm1, ToggleModel tm2, Component tc1) {
        super(tm1, tm2, tc1);
    }

    public String getToolTipText(MouseEvent evt) {
        if (isSelected()) return tipTexts[1];
        else return tipTexts[0];
    }

    /**
     * A one-character string has its character XORed with 0x46; other lengths pass through
     * unchanged.
     */
    private static char[] toXorChars(String olds) {
        char[] chars = olds.toCharArray();
        if (chars.length == 1) {
            char[] tmp = chars;
            tmp[0] ^= 0x46;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result.
     */
    private static String decodeString(char[] src) {
        // simple xor decoding with a five-value key
        for (int i = 0, il = src.length; i < il; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 70;
                    break;
            }
            src[i] = (char)(src[i] ^ key);
        }
        return new String(src).intern();
    }
}
