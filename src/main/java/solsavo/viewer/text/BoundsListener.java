package solsavo.viewer.text;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

import javax.swing.JPanel;

/**
 * Lays the list out again when the parent of its panel is resized.
 */
class BoundsListener extends HierarchyBoundsAdapter {
    final JPanel panel;
	final StringListView owner;

	BoundsListener(StringListView owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void ancestorResized(HierarchyEvent event) {
		if (event.getChanged() == this.panel.getParent())
			this.owner.configure();
	}
}
