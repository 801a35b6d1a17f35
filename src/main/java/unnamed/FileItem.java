/*
 * Holds a file, a display name and a folder, all set only by the constructor; toString returns the
 * display name, and static getters read each field.
 */
package unnamed;

import java.io.File;

/**
 * A file with a display name and an associated folder.
 */
class FileItem {
	private File file;
	private String displayName;
	private File folder;
	
	public FileItem(File f, String name, File f2) {
		file = f;
		displayName = name;
		folder = f2;
	}
	
	@Override
	public String toString() {
		return displayName;
	}

	static String getDisplayName(FileItem item) {
		return item.displayName;
	}

	static File getFile(FileItem item) {
		return item.file;
	}

	static File getFolder(FileItem item) {
		return item.folder;
	}
}
