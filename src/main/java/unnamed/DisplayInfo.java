/*
 * Parses a version string into major, minor, patch and update numbers plus an optional beta or
 * candidate number, and orders versions by those fields. The constructor moves a position through
 * the string with ParserUtil.parseMetadata: isReadOnly on the result marks a failed parse,
 * getFlags is taken as the next position and getLineCount as the parsed number. getInstance lazily
 * builds one shared instance from a system property. equals, hashCode and compareTo all rest on
 * the same fields as compareVersions.
 */
package unnamed;

public class DisplayInfo implements Comparable {
	private String version;
	private int major;
	private int minor;
	private int patch;
	private int update;
	/**
	 * -1 in this field or in candidateNumber means the version has no such suffix.
	 */
	private int betaNumber = -1;
	private int candidateNumber = -1;

	private static DisplayInfo instance;

	/**
	 * strings[0] names the system property read by getInstance; strings[1] and strings[2] are the
	 * beta prefix (4 chars) and candidate prefix (2 chars) matched case-insensitively.
	 */
	private static String[] strings =
	 { charsToString(stringToChars("")), charsToString(stringToChars("")),
	  charsToString(stringToChars("")) };

	/**
	 * Built on the first call; later calls return the same object, so a later change to the
	 * property is not seen.
	 */
	public static DisplayInfo getInstance() {
		if (instance == null)
			instance = new DisplayInfo(SystemUtils.getProperty(strings[0]));
		return instance;
	}

	public DisplayInfo(final String ver) {
		version = ver;
		int p = 0;
		int major_start = p;
		FileMetadata t = ParserUtil.parseMetadata(version, major_start);
		// If major cannot be parsed, every number keeps its default of 0 and the suffix numbers
		// stay -1.
		if (t.isReadOnly())
			return;
		p = t.getFlags();
		major = t.getLineCount();
		// Skips one separator character after the major number, so "1.7" parses minor from index
		// 2.
		int minor_start = p + 1;
		t = ParserUtil.parseMetadata(version, minor_start);
		if (t.isReadOnly())
			return;
		p = t.getFlags();
		minor = t.getLineCount();

		// Patch is optional: on failure the position is rewound to just after minor, so an '_'
		// there is still checked. If parsing stops at the first non-digit, "1.7.0_40" gives major
		// 1, minor 7, patch 0 and update 40.
		int before_update = p;
		int patch_start = p + 1;
		t = ParserUtil.parseMetadata(version, patch_start);
		p = t.getFlags();
		if (t.isReadOnly()) {
			p = before_update;
		} else {
			patch = t.getLineCount();
		}
		if (p < version.length() && version.charAt(p) == '_') {
			int update_start = p + 1;
			t = ParserUtil.parseMetadata(version, update_start);
			p = t.getFlags();
			if (!t.isReadOnly())
				update = t.getLineCount();
		}
		// One '-' or space may sit between the numbers and the suffix.
		int betaStart = p;
		if (betaStart < version.length()) {
			if (version.charAt(betaStart) == '-' || version.charAt(betaStart) == ' ')
				betaStart++;
		}
		// A matched prefix with no number after it still counts, as beta or candidate 0.
		if (version.regionMatches(true, betaStart, strings[1], 0, 4)) {
			betaNumber = 0;
			FileMetadata x = ParserUtil.parseMetadata(version, betaStart + 4);
			x.getFlags();
			if (!x.isReadOnly())
				betaNumber = x.getLineCount();
		} else if (version.regionMatches(true, betaStart, strings[2], 0, 2)) {
			candidateNumber = 0;
			FileMetadata x = ParserUtil.parseMetadata(version, betaStart + 2);
			x.getFlags();
			if (!x.isReadOnly())
				candidateNumber = x.getLineCount();
		}
	}

	public String getVersion() {
		return version;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getPatch() {
		return patch;
	}

	public int getUpdate() {
		return update;
	}

	public int getBetaNumber() {
		return betaNumber;
	}

	public int getCandidateNumber() {
		return candidateNumber;
	}

	/**
	 * Fields are compared in order of significance; the first difference decides, so 1.8 is
	 * greater than 1.7.0_99.
	 */
	public int compareVersions(final DisplayInfo that) {
		if (this.major < that.major)
			return -1;
		if (this.major > that.major)
			return 1;

		if (this.minor < that.minor)
			return -1;
		if (this.minor > that.minor)
			return 1;

		if (this.patch < that.patch)
			return -1;
		if (this.patch > that.patch)
			return 1;

		if (this.update < that.update)
			return -1;
		if (this.update > that.update)
			return 1;

		// -1 (no beta, no candidate) compares unsigned as the largest: a release comes after its betas and candidates
		if (Integer.compareUnsigned(this.betaNumber, that.betaNumber) < 0)
			return -1;
		if (Integer.compareUnsigned(this.betaNumber, that.betaNumber) > 0)
			return 1;

		if (Integer.compareUnsigned(this.candidateNumber, that.candidateNumber) < 0)
			return -1;
		if (Integer.compareUnsigned(this.candidateNumber, that.candidateNumber) > 0)
			return 1;

		return 0;
	}

	/**
	 * Uses compareVersions, so equals agrees with compareTo; the raw version text is not compared.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof DisplayInfo))
			return false;
		return compareVersions((DisplayInfo) obj) == 0;
	}

	public int hashCode() {
		// Built only from fields that compareVersions checks, so equal versions always give equal
		// hashes.
		return (major + 3141 * minor + (patch << 12) + 987 * update + (betaNumber << 18) + (candidateNumber << 24));
	}

	/**
	 * True for any major above 1, any 1.x with minor above 7, any 1.7 with patch above 0, and
	 * 1.7.0 with update 40 or more; "1.7.0_25" gives false.
	 */
	public boolean isAtLeastJava7u40() {
		if (major > 1)
			return true;
		if (major < 1)
			return false;
		if (minor > 7)
			return true;
		if (minor < 7)
			return false;
		if (patch > 0)
			return true;
		return update >= 40;
	}

	/**
	 * Anything that is not a DisplayInfo throws ClassCastException here.
	 */
	public int compareTo(Object o) {
		return compareVersions((DisplayInfo) o);
	}

	private static char[] stringToChars(final String str) {
		char[] chars = str.toCharArray();
		// convert the string so that it's not visible in binary form
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ '&');
		return chars;
	}

	private static String charsToString(final char[] chars) {
		int p = 0;
		for (int len = chars.length; p < len; p++)
			chars[p] = (char) (chars[p] ^ "N %N&".charAt(p % 5));
		return new String(chars).intern();
	}
}
