/*
 * Any action refills the item panel's list by calling populateList with null, whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener {
	final ItemPanel panel;
	
	DialogActionListener(ItemPanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		panel.populateList(null);
	}
}
