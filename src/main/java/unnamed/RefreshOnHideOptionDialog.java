/*
 * A popup menu that refreshes its toolbar owner when it is hidden. The owner is revalidated and
 * repainted only if it is open and not pinned.
 */
package unnamed;

import java.awt.event.ActionListener;

class RefreshOnHideOptionDialog extends PopupMenuWithData {
	final ToolbarPanel owner;

	RefreshOnHideOptionDialog(ToolbarPanel owner, 
		Object [] data, ActionListener listener) {
		super(data, listener);
		this.owner = owner;
	}
	
	@Override
	public void setVisible(boolean isVisible) {
		// The superclass hides the popup first, so the owner is laid out again after the popup is
		// gone.
		super.setVisible(isVisible);
		if (!isVisible && owner.open && !owner.pinned) {
			owner.revalidate();
			owner.repaint();
		}
	}
}
