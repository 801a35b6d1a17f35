/*
 * Reconfigures, then repaints the owning StringTableView's main panel and both headers, when the
 * main panel's direct parent is resized.
 */
package solsavo.viewer.text;

import java.awt.Container;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

import javax.swing.JPanel;

class ParentResizeListener extends HierarchyBoundsAdapter {
    final JPanel mainPanel;
	final StringTableView owner;

	ParentResizeListener(StringTableView owner, JPanel mainPanel) {
		this.owner = owner;
		this.mainPanel = mainPanel;
		return;
	}

	@Override
	public void ancestorResized(HierarchyEvent event) {
		Container parent;

		parent = this.mainPanel.getParent();
		// A panel not yet added to a parent ignores the event.
		if (parent == null) return;
		// Only the direct parent counts; resizes of more distant ancestors are ignored.
		if (event.getChanged() == parent) {
			this.owner.configure();
			this.owner.getMainPanel().repaint();
			this.owner.rowHeader.repaint();
			this.owner.columnHeader.repaint();
		}
	}
}
