package unnamed;

import java.awt.Color;
import java.nio.charset.Charset;

class DefaultStyle extends AbstractStyle
{
	private static Handler sharedInstance;
	private static String[] strings;

	public DefaultStyle()
	{
		super(null);
		this.displayName = DefaultStyle.strings[0];
		this.pattern = DefaultStyle.strings[2];
		this.suffix = DefaultStyle.strings[1];
		this.separator = 'V';
		this.padChar = 'V';
		this.background = new Color(202, 202, 202);
		this.quoteEnabled = true;
		this.maxLength = 3;
		this.wholeWord = true;
	}

	public Handler getSharedOptions()
	{
		if (sharedInstance == null) {
			sharedInstance = new VhdlLexer();
		}
		return DefaultStyle.sharedInstance;
	}

	public TokenSink createWriter()
	{
		return new VhdlLexer();
	}

	private static char[] toXorChars(String input)
	{
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'l';
		}
		return chars;
	}

	private static String xorDecode(char[] chars)
	{
		int length = chars.length;
		char[] keyChars = chars;
		for (int i = 0; length > i; i++) {
			keyChars[i] ^= switch (i % 5) {
				case 0 -> 'Z';
				case 1 -> '\b';
				case 2 -> 'E';
				case 3 -> '\u000f';
				default -> 'l';
			};
		}
		return new String(keyChars).intern();
	}

	static
	{
		strings = new String[]{
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
		};
	}
}
