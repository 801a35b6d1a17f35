/*
 * Describes the files in one directory whose names end with the suffix strings[1] and, when a
 * prefix is set, whose base name is that prefix optionally followed by one dot-separated part. A
 * null prefix accepts any name with the suffix, while getPrefix falls back to
 * FileNameUtil.getFolderName when building the default file. equals and hashCode both use the
 * directory and prefix.
 */
package unnamed;

import java.io.File;

public class PrefixFileFilter {
	private File directory;
	private String prefix;
	private static String[] strings = { charsToString(stringToChars("")),
	 charsToString(stringToChars("")), charsToString(stringToChars("")),
	 charsToString(stringToChars("")),
	 charsToString(stringToChars("")) };

	PrefixFileFilter(final File v, final String prefix) {
		directory = v;
		this.prefix = prefix;
	}

	public File getDirectory() {
		return directory;
	}

	/**
	 * The default file is the prefix plus the suffix, placed in the directory.
	 */
	public File getFile() {
		return new File(directory, getPrefix() + strings[1]);
	}

	String getPrefix() {
		if (prefix != null)
			return prefix;
		return FileNameUtil.getFolderName();
	}

	/**
	 * With prefix "app", base names "app" and "app.2" pass, but "app.a.b" fails because only the
	 * text before the last dot ("app.a") is compared.
	 */
	public boolean acceptsName(String name) {
		if (!name.endsWith(strings[1]))
			return false;
		if (prefix == null)
			return true;
		String s = name.substring(0, name.length() - strings[1].length());
		int x = s.lastIndexOf('.');
		if (x < 0)
			return s.equals(prefix);
		return s.substring(0, x).equals(prefix);
	}

	/**
	 * Besides the name test, the file's parent must equal the directory; File.equals compares path
	 * names, so another spelling of the same folder fails.
	 */
	public boolean acceptsFile(File f) {
		if (!acceptsName(f.getName()))
			return false;
		return directory.equals(f.getParentFile());
	}

	/**
	 * Builds a readable description; the wording differs depending on whether a prefix is set.
	 */
	public String describe() {
		if (prefix == null)
			return strings[2] + directory.getAbsolutePath() + "";
		return "" + prefix + strings[1] + strings[0] + prefix + strings[4] + strings[1]
		 + strings[3] + directory.getAbsolutePath() + "";
	}

	/**
	 * The prefix hash is scaled by 761 before being added; a null prefix adds 0, matching equals
	 * treating two null prefixes as equal.
	 */
	public int hashCode() {
		return directory.hashCode() + (prefix == null ? 0 : prefix.hashCode() * 761);
	}

	public boolean equals(Object o) {
		if (!(o instanceof PrefixFileFilter))
			return false;
		PrefixFileFilter ffe = (PrefixFileFilter) o;
		if (!directory.equals(ffe.directory))
			return false;
		if (prefix == null)
			return ffe.prefix == null;
		return prefix.equals(ffe.prefix);
	}

	private static char[] stringToChars(final String str) {
		char[] chars = str.toCharArray();
		// convert the string so that it's not visible in binary form
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ '$');
		return chars;
	}

	private static String charsToString(final char[] chars) {
		int p = 0;
		for (int len = chars.length; p < len; p++)
			chars[p] = (char) (chars[p] ^ "5;g~$".charAt(p % 5));
		return new String(chars).intern();
	}
}
