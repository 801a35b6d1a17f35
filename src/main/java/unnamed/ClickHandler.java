package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the toolbar's item menu on a popup click on one of its buttons.
 */
class ClickHandler extends MouseAdapter {
	final ToolbarPanel panel;

	ClickHandler(ToolbarPanel panel) {
		this.panel = panel;
	}

	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || !(e.getSource() instanceof ToolbarButton))
			return;
		ToolbarButton button = (ToolbarButton) e.getSource();
		button.setForcedSelected(true);
		panel.toolbar.setUserData(button);
		panel.toolbar.show(button, e.getX(), e.getY());
	}
}
