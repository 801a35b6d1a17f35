/*
 * Supplies separate raw lists of files and folders to its callers.
 */
package unnamed;

import java.util.List;

public interface FileListSource {
	public List getFiles();
	public List getFolders();
}
