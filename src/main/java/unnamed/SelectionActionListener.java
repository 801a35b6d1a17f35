package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {
	final OuterFrame outer;
	final DesktopController controller;

	/** Create an action listener for the selection group. */
	SelectionActionListener(OuterFrame o, DesktopController panel) {
		outer = o;
		controller = panel;
	}

	/**
	 * Pass the action command of the selected button and the frame's value to
	 * the controller.
	 */
	public void actionPerformed(ActionEvent e) {
		outer.controller.handleSelection(outer.group
				.getSelection().getActionCommand(), outer.value);
	}
}
