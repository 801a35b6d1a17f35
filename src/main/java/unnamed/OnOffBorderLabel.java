/*
 * Label for a desktop note whose text, opacity and border are computed on every call. getText pads
 * the raw text with spaces according to which of four patterns it fits. isOpaque follows the
 * entry's view, and getBorder wraps whatever border is set inside one shared OnOffBorder instance.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.border.Border;

import solsavo.viewer.OnOffBorder;

class OnOffBorderLabel extends JLabel {
    final OnOffBorder onOffBorder;

    final DesktopNote entry;

    final ControlPanel panel;

    OnOffBorderLabel(DesktopNote entry, String s, ControlPanel panel, OnOffBorder onOffBorder) {
        super(s);
        this.entry = entry;
        this.panel = panel;
        this.onOffBorder = onOffBorder;
    }

    /**
     * Each entry is built once from its literal by toXorChars and decodeString; index 3 is used as
     * a case-insensitive prefix and the others as regular expressions.
     */
    private static String[] labelPatterns = {
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
    };

    public String getText() {
        String txt = super.getText();

        // The length test comes first so that substring never runs past the end of a shorter text.
        if (txt.length() >= labelPatterns[3].length() &&
                txt.substring(0, labelPatterns[3].length()).equalsIgnoreCase(labelPatterns[3]))
            return txt;
        // Tests run in the order 1, 2, 0: a pattern-2 match gets a trailing space, a pattern-0
        // match a leading space, and text matching none, such as "ab", becomes " ab ".
        if (txt.matches(labelPatterns[1]))
            return txt;
        else if (txt.matches(labelPatterns[2]))
            return txt + " ";
        else if (txt.matches(labelPatterns[0]))
            return " " + txt;
        else return " " + txt + " ";
    }

    /**
     * Opaque unless the entry's view is in its check state and is itself not opaque.
     */
    public boolean isOpaque() {
        return !DesktopNote.getView(entry).isCheckState() ||
                DesktopNote.getView(entry).isOpaque();
    }

    /**
     * The same onOffBorder object is handed back on every call with its inner border replaced, so
     * all callers share one instance.
     */
    public Border getBorder() {
        Border b = super.getBorder();
        if (b == null) return null;

        onOffBorder.setBorder(b);
        return onOffBorder;
    }

    /**
     * A one-character string has its character XORed with 0x6e; longer or empty strings pass
     * through unchanged.
     */
    private static char[] toXorChars(String olds) {
        char[] chars = olds.toCharArray();
        if (chars.length == 1) {
            char[] tmp = chars;
            tmp[0] ^= 0x6e;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then returns the
     * interned string.
     */
    private static String decodeString(char[] src) {
        // simple xor decoding with a five-value key
        for (int i = 0, il = src.length; i < il; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 110;
                    break;
            }
            src[i] = (char)(src[i] ^ key);
        }
        return new String(src).intern();
    }
}
