/*
 * Supplies a fixed style preset whose constructor fills inherited style fields with constants.
 * getSharedOptions hands out one lazily created DefaultHandler, while createWriter builds a new
 * one on every call. describe returns the preset's pattern only when option 63 in the given store
 * is on.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class ColorSettings  extends AbstractStyle {
	/**
	 * Stays null until the first getSharedOptions call, then the same handler is returned to every
	 * later caller across all instances.
	 */
	private static Handler cached = null;
	private static String defaultName = unscrambleString(scrambleChars(""));
	public ColorSettings() {
		super(null);
		this.displayName = "";
		this.caseSensitive = true;
		this.wrapLines = true;
		this.pattern = ColorSettings.defaultName;
		this.suffix = "";
		this.separator = 67;
		this.padChar = 99;
		this.background = new Color(235, 180, 90);
		this.maxLength = 3;
		this.wholeWord = true;
	}
	public Handler getSharedOptions() {
		if (ColorSettings.cached == null) {
			ColorSettings.cached = new DefaultHandler(null);
		}
		return ColorSettings.cached;
	}
	public TokenSink createWriter() {
		return new DefaultHandler(null);
	}
	public String describe(OptionsStore options) {
		// When boolean option 63 is off, null means there is no description; otherwise the pattern
		// set in the constructor is returned.
		if (!(options.getCurrentBoolean(63))) {
			return null;
		}
		return this.pattern;
	}

private static char[] scrambleChars(String chars){
char[] thisChars = chars.toCharArray();
// Only a one-char input is XORed here, with 0x2b; any other length is returned unchanged.
if (thisChars.length == 1) thisChars[0] ^= 0x2b;
return thisChars;
}

// Undoes the XOR obfuscation of the string constants.
private static String unscrambleString(char[] chars) {
int i = 0;
int size = chars.length;

while (i < size) {
// The key depends on position: i % 5 picks one of 0x12, 0x63, 0x59, 0x57 or 0x2b.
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
