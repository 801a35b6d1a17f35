/*
 * Defines a style with a fixed light-green background. Its display name, pattern, suffix and
 * prefix come from a static name table decoded at class load. Both encoding hooks delegate to
 * outside helpers: the charset variant calls ExpressionValidator.validate without passing the
 * charset, and the plain variant calls SourceChecker.checkSource. isEnabled always returns true.
 * getSharedOptions lazily creates one SourceLexer in a static field and returns it on every later
 * call, while createWriter returns a new SourceLexer each time.
 */
package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class GreenTheme extends AbstractStyle {

	/**
	 * Static field, so one handler instance is shared by every GreenTheme.
	 */
	private static Handler cachedSettings;
	private static String[] encodedNames = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	public GreenTheme() {
		super(null);
		this.displayName = encodedNames[3];
		this.pattern = encodedNames[2];
		this.suffix = encodedNames[1];
		this.separator = 'J';
		this.padChar = 'J';
		this.background = new Color(110, 235, 110);
		this.prefix = encodedNames[0];
		this.maxLength = 3;
		this.wholeWord = true;
	}

	@Override
	protected String encodeWithCharset(OptionsStore options, char[] text, int width, Charset charset, String delimiter) {
		return ExpressionValidator.validate(options, text, width, delimiter);
	}

	@Override
	protected String encodeText(OptionsStore options, char[] text, int width, String delimiter) {
		return SourceChecker.checkSource(options, text, width, delimiter);
	}

	@Override
	protected boolean isEnabled() {
		return true;
	}

	@Override
	public Handler getSharedOptions() {
		if (cachedSettings == null) {
			cachedSettings = new SourceLexer();
		}

		return cachedSettings;
	}

	@Override
	public TokenSink createWriter() {
		return new SourceLexer();
	}

	private static char[] decodeChars(String encoded) {
		char[] buffer = encoded.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 0x43;
		}

		return buffer;
	}

	/**
	 * Each char is XORed with one of five key values chosen by its index modulo 5, and the result
	 * is interned.
	 */
	private static String decodeString(char[] buffer) {
		for (int i = 0, len = buffer.length; i < len; ++i) {
			buffer[i] ^= switch (i % 5) {
				case 0 -> 73;
				case 1 -> 82;
				case 2 -> 126;
				case 3 -> 5;
				default -> 67;
			};
		}

		return new String(buffer).intern();
	}
}
