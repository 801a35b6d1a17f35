package solsavo.viewer.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that flags a GenericLinkedView and triggers its update.
 */
class ViewUpdateListener implements ActionListener {
	
	final GenericLinkedView view;
	
	ViewUpdateListener(GenericLinkedView view) {
		this.view = view;
	}
	
	public void actionPerformed(ActionEvent e) {
		view.refreshPending = true;
		view.initData.update();
	}
}
