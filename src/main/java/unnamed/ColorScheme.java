/*
 * Style with fixed settings: the constructor fills the inherited fields with constant values and
 * labels. It hands out ObjectiveCCharset objects, one shared through getSharedOptions and a new
 * one per createWriter call. describe exposes the pattern only while option 63 is on.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ColorScheme extends AbstractStyle {

    /**
     * Created on the first getSharedOptions call and then shared by every ColorScheme instance.
     */
    private static Handler sharedStyle;

    public ColorScheme() {
      super(null);

      this.displayName = strings[1];
      this.caseSensitive = true;
      this.wrapLines = true;
      this.pattern = strings[2];
      this.suffix = strings[0];
      this.separator = 'O';
      this.padChar = 'o';
      this.background = new Color(0x8c, 0x8c, 0xe1);
      this.maxLength = 3;
      this.wholeWord = true;
    }

    @Override
    public Handler getSharedOptions() {
        // Lazy creation; later calls return the same object.
        if (sharedStyle == null) {
          sharedStyle = new ObjectiveCCharset(null);
        }

        return sharedStyle;
    }

    @Override
    public TokenSink createWriter() {
        // A new writer per call, unlike the single shared options object.
        return new ObjectiveCCharset(null);
    }

    @Override
    public String describe(OptionsStore options) {
        // Returns the pattern only when boolean option 63 is currently set, otherwise null, so
        // callers must handle a missing description.
        if (options.getCurrentBoolean(63)) {
            return pattern;
        }
        else {
            return null;
        }
    }

    private static String[] strings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        };

    private static char[] toXorChars(String xorString) {
      char[] chars = xorString.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= (char) 9;
      }

      return chars;
   }

    private static String xorDecode(char[] cipher) {

      for (int k=0, len=cipher.length; len > k; k++) {
         // Each char is XORed with keys cycling through its five entries.
         cipher[k] ^= (char) keys[k%5];
      }

      return new String(cipher).intern();
   }

    private static final int[] keys = {33, 65, 56, 69, 9};
}
