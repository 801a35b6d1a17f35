package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {
	final OuterFrame outer;
	final ControlPanel controller;

	/** Create an action listener for the selection group. */
	SelectionActionListener(OuterFrame o, ControlPanel panel) {
		outer = o;
		controller = panel;
	}

	/**
	 * Pass the action command of the selected button and the frame's value to
	 * the controller.
	 */
	public void actionPerformed(ActionEvent e) {
		controller.handleSelection(outer.scopeGroup
				.getSelection().getActionCommand(), outer.scope);
	}
}
