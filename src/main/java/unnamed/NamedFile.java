/*
 * Pairs a display name with an optional file. Instances sort by name ignoring case, then by exact
 * name, then by file, and a null file sorts before a non-null one.
 */
package unnamed;

import java.io.File;

public class NamedFile implements Comparable {
	private String name;
	private File file;
	
	public NamedFile(String name, File fileswitch) {
		this.name = name;
		file = fileswitch;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public String getName() {
		return name;
	}
	
	public File getFile() {
		return file;
	}
	
	/**
	 * For names "a" and "A" the case-insensitive comparison ties, so the case-sensitive compareTo
	 * decides and "A" sorts first. Only identical names go on to the file comparison.
	 */
	public int compareEntries(NamedFile a) {
		int c = name.compareToIgnoreCase(a.name);
		if (c != 0) {
			return c;
		}
		c = name.compareTo(a.name);
		if (c != 0) {
			return c;
		}
		if (file == null && a.file == null) {
			return 0;
		}
		if (file != null && a.file != null) {
			return file.compareTo(a.file);
		}
		//Compare if one is NULL and the other isn't
		return file == null ? -1 : 1;
	}
	
	@Override
	public boolean equals(Object a) {
		if (!(a instanceof NamedFile)) {
			return false;
		}
		NamedFile file = (NamedFile) a;
		// The name must match case-sensitively, the same as the last name tie-break in
		// compareEntries.
		if (!name.equals(file.name)) {
			return false;
		}
		if (this.file == null) {
			return file.file == null;
		}
		return this.file.equals(file.file);
	}
	
	@Override
	public int hashCode() {
		// Combines the name hash with the file hash, counting a null file as 0, so objects that
		// are equal under equals get equal hashes.
		return name.hashCode() * 23847 + (file == null ? 0 : file.hashCode());
	}
	
	/**
	 * Throws ClassCastException for an argument that is not a NamedFile.
	 */
	public int compareTo(Object a) {
		return compareEntries((NamedFile) a);
	}

	static File getFile(NamedFile entry) {
		return entry.file;
	}

	static String getName(NamedFile entry) {
		return entry.name;
	}
}
