package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class GreenTheme extends AbstractStyle {

	private static Handler cachedSettings;
	private static String[] encodedNames = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	public GreenTheme() {
		super(null);
		this.label = encodedNames[3];
		this.family = encodedNames[2];
		this.iconPath = encodedNames[1];
		this.accentStart = 'J';
		this.accentEnd = 'J';
		this.highlightColor = new Color(110, 235, 110);
		this.description = encodedNames[0];
		this.depth = 3;
		this.enabled = true;
	}

	@Override
	protected String decorate(OptionsStore options, char[] text, int width, Charset charset, String delimiter) {
		return StyleFormatting.decorate(options, text, width, delimiter);
	}

	@Override
	protected String decorateSimple(OptionsStore options, char[] text, int width, String delimiter) {
		return StyleFormatting.decorateSimple(options, text, width, delimiter);
	}

	@Override
	protected boolean isSupported() {
		return true;
	}

	@Override
	protected TextFormatter createFormatter() {
		return StyleFormatting.createFormatter();
	}

	@Override
	public Handler getSettings() {
		if (cachedSettings == null) {
			cachedSettings = new SourceLexer();
		}

		return cachedSettings;
	}

	@Override
	public TokenSink createFactory() {
		return new SourceLexer();
	}

	private static char[] decodeChars(String encoded) {
		char[] buffer = encoded.toCharArray();
		if (buffer.length < 2) {
			buffer[0] ^= 0x43;
		}

		return buffer;
	}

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
