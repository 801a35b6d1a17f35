/*
 * Handles the list's paging buttons and goto toggle. A StepButton scrolls the owning
 * StringListView by its offset, and any other source shows or hides the goto toolbar.
 */
package solsavo.viewer.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

class PageNavigationListener implements ActionListener {
    final JComponent gotoToolBar;
	final StringListView owner;

	PageNavigationListener(StringListView owner, JComponent gotoToolBar) {
		this.owner = owner;
		this.gotoToolBar = gotoToolBar;
		return;
	}

	public void actionPerformed(ActionEvent event) {
		Object source;

		source = event.getSource();
		if (source instanceof StepButton) {
			StepButton stepButton;

			stepButton = (StepButton)source;
			// Backward steps count from the first visible index and stop at 0. For example,
			// firstIndex 5 with offset -10 goes to 0.
			if (stepButton.offset < 0) {
				this.owner.itemList.ensureIndexIsVisible(Math.max(0, (this.owner.firstIndex + stepButton.offset)));
			}
			else {
				int targetIndex;
				int maxAddresses;

				// Forward steps start two before the end of the visible range and are capped at
				// level - 1. For example, firstIndex 10, visibleCount 20 and offset 5 give 28 + 5
				// = 33, which becomes 29 when level is 30.
				maxAddresses = Math.max((0), ((this.owner.firstIndex + this.owner.visibleCount) - 2));
				targetIndex = Math.min((this.owner.level - 1), (maxAddresses + stepButton.offset));
				this.owner.itemList.ensureIndexIsVisible(targetIndex);
			}
		}
		else {
			JToggleButton toggleButton;

			// Any source that is not a StepButton must be a JToggleButton, or this cast throws.
			toggleButton = (JToggleButton)source;
			this.gotoToolBar.setVisible(toggleButton.isSelected());
		}
		return;
	}

}
