/*
 * Turns a popup trigger into a click on the tree editor helper at the mouse coordinates, ignoring
 * the component.
 */
package unnamed;

import java.awt.Component;

class LayoutAdapter extends PopupMouseAdapter {
	final TreeEditorHelper panel;

	LayoutAdapter(TreeEditorHelper panel) {
		this.panel = panel;
	}
	
	@Override
	public void showPopup(Component component, int mouseX, int mouseY) {
		panel.handleClick(mouseX, mouseY);
	}
}
