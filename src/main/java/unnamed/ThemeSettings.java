/*
 * An AbstractStyle preset whose constructor fills the inherited fields: a display name and suffix
 * from a decoded strings table, fixed separator and pad characters, a background color, a length
 * limit and matching flags. Every instance shares one SourceTokenizer as its options handler,
 * created on first request.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ThemeSettings extends AbstractStyle {
    /**
     * Built once when the class is initialized. Index 0 is the display name and index 1 the
     * suffix.
     */
    private static String[] strings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    public ThemeSettings() {
        super(null);
        displayName = strings[0];
        pattern = "";
        suffix = strings[1];
        separator = 'y';
        padChar = 'P';
        background = new Color(170, 140, 255);
        quoteEnabled = false;
        maxLength = 6;
        trimmed = false;
        wholeWord = true;
    }

  private static Handler defaultHandler;
  @Override
  public Handler getSharedOptions() {
        // The static field is filled on first use and returned to every later caller and instance.
        if (defaultHandler == null) {
            defaultHandler = new SourceTokenizer();
        }
        return defaultHandler;
    }

  private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x5b;
        }
        return chars;
    }

  /**
   * XORs each character in place with one of five keys chosen by index modulo 5, and returns the
   * interned result.
   */
  private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x1e; break;
                case 1: key = 0x58; break;
                case 2: key = 0x10; break;
                case 3: key = 0x68; break;
                default: key = 0x5b; break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }
}
