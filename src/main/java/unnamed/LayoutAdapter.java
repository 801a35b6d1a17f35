package unnamed;

import java.awt.Component;

class LayoutAdapter extends PopupMouseAdapter {
	final TreePanel panel;

	LayoutAdapter(TreePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void showPopup(Component component, int mouseX, int mouseY) {
		panel.showMenuAt(mouseX, mouseY);
	}
}
