/*
 * Style with a null parent whose two encoding hooks ignore every argument and return fixed strings
 * from a static label table; its display name comes from the same table.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

/**
 * A style with a light red background whose conversions return fixed text.
 */
class ErrorHighlighter extends AbstractStyle {
	private static String[] labels = {
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer(""))
	};

	public ErrorHighlighter() {
		super(null);
		displayName = labels[2];
		separator = '?';
		padChar = '?';
		background = new Color(235, 175, 175);
	}

	@Override
	protected String encodeWithCharset(OptionsStore options, char[] chars, int i,
			Charset charset, String sep) {
		// The input chars, index, charset and separator are all ignored, so every call returns the
		// same string.
		return labels[1];
	}

	@Override
	protected String encodeText(OptionsStore options, char[] chars, int i, String text) {
		return labels[0];
	}

	private static char[] toCharBuffer(String obfuscated) {
		char[] chars = obfuscated.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 25);
		}
		return chars;
	}

	/**
	 * XORs each character with one of five keys chosen by position modulo 5, then interns the
	 * result; position 7 uses the third key, since 7 % 5 = 2.
	 */
	private static String decodeText(char[] data) {
		for (int i = 0; i < data.length; i++) {
			int key;
			switch ((i % 5) + 0) {
			case 0:
				key = 74;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 117;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 25;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}
