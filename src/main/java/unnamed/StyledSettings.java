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

    this.name = encodedStrings[0];
    this.enabled = true;
    this.active = true;
    this.extensions = encodedStrings[2];
    this.description = encodedStrings[1];
    this.prefixChar = '+';
    this.typeChar = 'C';
    this.color = new Color(225, 90, 90);
    this.kind = 3;
    this.visible = true;
  }

  // Decode an attribute.  This calls the StyleDecoder.
  @Override
  protected String decode(OptionsStore ai, char[] ac, int i, Charset charset,
      String s) {
    return StyleDecoder.decode(ai, ac, i, charset, s);
  }

  // Get the shared style handler, creating it on first use.
  @Override
  public Handler getStyle() {
    if (style == null)
      style = new StyleHandler(null);
    return style;
  }

  // Create a new style handler.
  @Override
  public TokenSink createStyle() {
    return new StyleHandler(null);
  }

  private static char[] prepareChars(String str) {
    char[] arr = str.toCharArray();
    if (arr.length < 2) {
      arr[0] ^= 34;
    }
    return arr;
  }

  private static String decodeString(char[] enc) {
    for (int i = 0, l = enc.length; i < l; i++) {
      char c = enc[i];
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
