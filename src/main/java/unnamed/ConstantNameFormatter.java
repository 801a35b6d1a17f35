/*
 * A style whose two encode overrides ignore every argument and return the same stored text. Its
 * display name is set from a second stored text. Both texts are built once, during static
 * initialization, by passing each literal through decodeChars and then decodeString.
 */
package unnamed;

import java.nio.charset.Charset;

class ConstantNameFormatter extends AbstractStyle {
    private static String[] texts = {decodeString(decodeChars("")), decodeString(decodeChars(""))};
	
	public ConstantNameFormatter() {
		super(null);
		displayName = texts[1];
	}
	
	@Override
	protected String encodeWithCharset(OptionsStore options, char[] name, int uniqueKey, Charset charset, String extension) {
		return texts[0];
	}
	
	@Override
	protected String encodeText(OptionsStore options, char[] name, int start, String marker) {
		return texts[0];
	}
	
	/**
	 * Changes the input only when it is a single character, XORing it with 103. Empty and longer
	 * inputs come back unchanged.
	 */
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 103;
		}
		return chars;
	}
	
	/**
	 * XORs each character in place with a key chosen by its position modulo 5, then interns the
	 * result so that equal texts share one instance.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 33);
				continue;
			case 1:
				chars[i] = (char) (chars[i] ^ 105);
				continue;
			case 2:
				chars[i] = (char) (chars[i] ^ 6);
				continue;
			case 3:
				chars[i] = (char) (chars[i] ^ 20);
				continue;
			default:
				chars[i] = (char) (chars[i] ^ 103);
				continue;
			}
		}
		return new String(chars).intern();
	}
}
