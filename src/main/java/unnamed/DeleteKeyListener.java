/*
 * Handles the Delete key by passing every selected path of the main frame's project tree to its
 * delete method, doing nothing when no path is selected.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.tree.TreePath;

class DeleteKeyListener extends KeyAdapter {
	final MainFrame mainFrame;

	DeleteKeyListener(final MainFrame v1) {
		mainFrame = v1;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_DELETE)
			return;
		TreePath[] sel = mainFrame.projectTree.getSelectionPaths();
		if (sel == null || sel.length == 0)
			return;
		mainFrame.deleteTreePaths(sel, true);
	}
}
