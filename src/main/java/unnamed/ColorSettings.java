package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ColorSettings  extends AbstractStyle {
	private static Handler cached = null;
	private static String defaultName = unscrambleString(scrambleChars(""));
	public ColorSettings() {
		super(null);
		this.extension = "";
		this.supported = true;
		this.visible = true;
		this.name = ColorSettings.defaultName;
		this.suffix = "";
		this.upperKey = 67;
		this.lowerKey = 99;
		this.color = new Color(235, 180, 90);
		this.priority = 3;
		this.selectable = true;
	}
	protected String formatText(OptionsStore options, char[] buffer, int tokenStart, Charset inCharSet, String outCharSet) {
		return TextParser.format(options, buffer, tokenStart, inCharSet, outCharSet);
	}
	public Handler getHandler() {
		if (ColorSettings.cached == null) {
			ColorSettings.cached = new DefaultHandler(null);
		}
		return ColorSettings.cached;
	}
	public TokenSink createSink() {
		return new DefaultHandler(null);
	}
	public String getDisplayName(OptionsStore options) {
		if (!(options.hasFlag(63))) {
			return null;
		}
		return this.name;
	}

private static char[] scrambleChars(String chars){
char[] thisChars = chars.toCharArray();
if (thisChars.length < 2) thisChars[0] ^= 0x2b;
return thisChars;
}

// Undoes the XOR obfuscation of the string constants.
private static String unscrambleString(char[] chars) {
int i = 0;
int size = chars.length;

while (i < size) {
switch (i % 5) {
case 0:
chars[i] ^= 0x12;
break;
case 1:
chars[i] ^= 0x63;
break;
case 2:
chars[i] ^= 0x59;
break;
case 3:
chars[i] ^= 0x57;
break;
default:
chars[i] ^= 0x2b;
break;
}

i++;
}
String result = new String(chars).intern();
return result;

}
}
