/*
 * Handles files dropped on an editor as a deferred task: it marks the layout position under the
 * drop point, adds the files through the class filter, refreshes, then clears the mark.
 */
package unnamed;

import java.awt.Point;
import java.util.List;

class FileDropTask implements Runnable {
	public void run() {
		editor.dropTarget = editor.layout.fromScreenPosition(
			location.x, location.y, null);
		editor.classFilter.addFilesFromList(fileList, false, null, editor.getComponent());
		editor.refresh(true);
		// The mark is cleared only after the refresh, so the drop target is set while the files
		// are added and redrawn.
		editor.dropTarget = null;
	}

	//-----------------------------------------------------------------------------

	final EditorWindow editor;
	final Point location;
	final List fileList;

	FileDropTask(EditorWindow _editor, Point _location, List _fileList)
	{
		editor = _editor;
		location = _location;
		fileList = _fileList;
	}
}
