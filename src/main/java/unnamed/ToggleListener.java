package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of the toolbar itself: shows its menu on a popup click, opens and closes it as the mouse
 * enters and leaves.
 */
class ToggleListener extends MouseAdapter {
	final ToolbarPanel panel;

	ToggleListener(ToolbarPanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	public void mouseEntered(MouseEvent e) {
		panel.scheduleOpen();
	}

	public void mouseExited(MouseEvent e) {
		panel.scheduleClose();
	}

	private void showPopup(MouseEvent e) {
		if (e.isPopupTrigger())
			panel.popupMenu.show(panel, e.getX(), e.getY());
	}
}
