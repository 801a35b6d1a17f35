/*
 * Style subclass whose constructor sets fixed defaults and takes its three text fields from a
 * static table of decoded strings. getSharedOptions creates one AdaLanguageNode on first use and
 * keeps it in a static field, so every instance of this class shares it. createWriter builds a new
 * AdaLanguageNode on each call.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class DefaultSearchOptions extends AbstractStyle {

    public DefaultSearchOptions() {
        super(null);
        // The static strings table is built when the class initializes, before any constructor
        // runs, so indices 0 to 2 are ready here.
        displayName = strings[2];
        pattern = strings[0];
        suffix = strings[1];
        separator = 'A';
        padChar = 'A';
        background = new Color(0x6eebeb);
        quoteEnabled = true;
        maxLength = 0x3;
        wholeWord = true;
        return;
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    public Handler getSharedOptions() {
        if (handler == null) {
            handler = new AdaLanguageNode();
        }
        return handler;
    }

    @Override
    public TokenSink createWriter() {
        return new AdaLanguageNode();
    }

    /**
     * Only a one-character input is changed: its single character is XORed with the same key used
     * for the fifth slot in decodeStrings. Longer inputs pass through unchanged.
     */
    private static char[] joinStrings(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    // XOR-decodes an entry of the string table
    private static String decodeStrings(char[] in) {
        // The key cycles through five values by position (i % 5). XOR undoes itself, so applying
        // the same sequence twice restores the input. The array passed in is overwritten in place,
        // and the result is interned.
        int len = in.length;
        char[] chars = in;
        for (int i = 0; i < len; ++i) {
            char c = chars[i];
            int x;
            switch (i % 5) {
                case 0:
                    x = 0x31;
                    break;
                case 1:
                    x = 0x28;
                    break;
                case 2:
                    x = 0x12;
                    break;
                case 3:
                    x = 0x1f;
                    break;
                default:
                    x = 0x75;
                    break;
            }
            c ^= x;
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    /**
     * Entries are decoded in order during class initialization.
     */
    private static String strings[] = {
            decodeStrings(joinStrings("")), decodeStrings(joinStrings("")), decodeStrings(joinStrings(""))
    };
    private static Handler handler;
}
