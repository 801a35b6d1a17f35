/*
 * Keeps the goto toolbar's visibility matched to the toggle button. Each action shows the toolbar
 * when the button is selected and hides it otherwise.
 */
package solsavo.viewer.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

class ToolbarVisibilityListener implements ActionListener {
    final JComponent gotoToolBar;
    final AbstractButton gotoToggle;
	final StringTableView owner;

	ToolbarVisibilityListener(StringTableView owner, JComponent gotoToolBar, AbstractButton gotoToggle) {
		this.owner = owner;
		this.gotoToolBar = gotoToolBar;
		this.gotoToggle = gotoToggle;
		return;
	}

	public void actionPerformed(ActionEvent event) {
		this.gotoToolBar.setVisible(this.gotoToggle.isSelected());
		return;
	}

}
