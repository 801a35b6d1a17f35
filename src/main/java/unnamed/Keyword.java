package unnamed;

/**
 * A reserved word together with its flags and a second boolean property.
 */
public class Keyword
{
	private char[] pattern;
	private int flags;
	private boolean ignoreCase;

	public Keyword(String pattern, int flags)
	{
		this(pattern, flags, false);
	}

	public Keyword(String pattern, int flags, boolean ignoreCase)
	{
		this.pattern = pattern.toCharArray();
		this.flags = flags;
		this.ignoreCase = ignoreCase;
	}

	/**
	 * Tells whether the string has exactly <code>length</code> characters and
	 * equals the first <code>length</code> characters of the array.
	 */
	public static boolean regionMatches(String s, char chars[], int length)
	{
		if(s.length() != length)
		{
			return false;
		}
		int i;
		for(i = 0; i < length && s.charAt(i) == chars[i]; i++) { }
		return i == length;
	}

	public int getFlags()
	{
		return flags;
	}

	public boolean isIgnoreCase()
	{
		return ignoreCase;
	}

	boolean matchesIgnoreCase(char[] c, int len)
	{
		if(len != pattern.length)
		{
			return false;
		}
		for(int i = 0; i < len; i++)
		{
			if(pattern[i] != c[i] && ((pattern[i] | 0x20) != (c[i] | 0x20) || (pattern[i] | 0x20) < 97 || (pattern[i] | 0x20) > 122))
			{
				return false;
			}
		}
		return true;
	}

	boolean matchesExactly(char[] c, int len)
	{
		if(len != pattern.length)
		{
			return false;
		}
		int i;
		for(i = 0; i < len && c[i] == pattern[i]; i++) { }
		return i == len;
	}
}
