/*
 * Defines a style whose constructor fills inherited fields with fixed values, three of them taken
 * from strings decoded once at class load. getSharedOptions hands out one CppCharset created on
 * first use, while createWriter returns a new one on every call.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class StyledSettings extends AbstractStyle {

  private static Handler style;
  private static String[] encodedStrings = { decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")) };

  // Create the style and set its fields.
  public StyledSettings() {
    super(null);

    this.displayName = encodedStrings[0];
    this.caseSensitive = true;
    this.wrapLines = true;
    this.pattern = encodedStrings[2];
    this.suffix = encodedStrings[1];
    this.separator = '+';
    this.padChar = 'C';
    this.background = new Color(225, 90, 90);
    this.maxLength = 3;
    this.wholeWord = true;
  }

  // Get the shared style handler, creating it on first use.
  @Override
  public Handler getSharedOptions() {
    if (style == null)
      style = new CppCharset(null);
    return style;
  }

  // Create a new style handler.
  @Override
  public TokenSink createWriter() {
    return new CppCharset(null);
  }

  /**
   * A one-character input has its char XORed with 34 before decodeString runs.
   */
  private static char[] prepareChars(String str) {
    char[] arr = str.toCharArray();
    if (arr.length == 1) {
      arr[0] ^= 34;
    }
    return arr;
  }

  private static String decodeString(char[] enc) {
    for (int i = 0, l = enc.length; i < l; i++) {
      char c = enc[i];
      // Each char is XORed with a key picked by its index mod 5; for example, index 7 gives 7 % 5
      // = 2, so key 62.
      switch (i % 5) {
      case 0: 
        c ^= 56;
        break;
      case 1: 
        c ^= 13;
        break;
      case 2: 
        c ^= 62;
        break;
      case 3: 
        c ^= 6;
        break;
      default: 
        c ^= 34;
        break;
      }
      enc[i] = c;
    }
    return new String(enc).intern();
  }
}
