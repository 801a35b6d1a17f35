/*
 * Wraps an optional file and the label shown for it in lists; toString returns that label.
 * Equality and hashing use only the file. Entries with the same file but different labels are
 * therefore equal, and all entries without a file are equal to each other.
 */
package unnamed;

import java.io.File;

class FileEntry {

	File file;
	String label;

	private static String strings;

	static {
		final char[] chars = toXorChars("");
		strings = decodeString(chars);
	}

	public FileEntry(String path) {
		// An empty path gives an entry with no file, which gets the fixed default label.
		this(path.equals("") ? null : new File(path));
	}

	public FileEntry(File f) {
		file = f;
		if(file == null)
			label = strings;
		else {
			final String s = file.getName();
			// Drops the first seven and last four characters of the file name, so a name shorter
			// than eleven characters throws StringIndexOutOfBoundsException.
			final String str = s.substring(7, s.length() - 4);
			if(str.length() <= 1)
				label = str;
			else
				label = str.substring(0, 1)
				        + "" + str.substring(1);
		}
	}

	public FileEntry(File file, String label) {
		this.file = file;
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof FileEntry))
			return false;
		final FileEntry fileEntry = (FileEntry)obj;
		if(file == null && fileEntry.file != null)
			return false;
		return file == null || file.equals(fileEntry.file);
	}

	@Override
	public int hashCode() {
		if(file == null)
			return 0;
		return file.hashCode();
	}

	static File getFile(FileEntry fileEntry) {
		return fileEntry.file;
	}

	static String getLabel(FileEntry fileEntry) {
		return fileEntry.label;
	}

	private static char[] toXorChars(String s) {
		final char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x59;
		return chars;
	}

	private static String decodeString(char chars[]) {
		final int ciphers[] = {10, 7, 90, 121, 89};
		for(int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= ciphers[i % ciphers.length];
		return new String(chars).intern();
	}
}
