package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ThemeSettings extends AbstractStyle {
    private static String[] strings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    public ThemeSettings() {
        super(null);
        displayName = strings[0];
        prompt = "";
        description = strings[1];
        separator = 'y';
        background = 'P';
        foreground = new Color(170, 140, 255);
        alias = false;
        minimumScale = 6;
        antialias = false;
        shadow = true;
    }

  @Override
  protected String encodeWithCharset(OptionsStore properties, char[] buf,
                                    int off, Charset charset, String rootPath) {
        return EncodingSupport.encode(properties, buf, off, rootPath);
    }

  private static Handler defaultHandler;
  @Override
  public Handler getSharedOptions() {
        if (defaultHandler == null) {
            defaultHandler = new SourceTokenizer();
        }
        return defaultHandler;
    }

  private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5b;
        }
        return chars;
    }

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
