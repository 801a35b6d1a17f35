/*
 * Scrolls the owning StringListView's item list to the index typed in the goto field each time the
 * field fires an action.
 */
package solsavo.viewer.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

class ListGotoActionListener implements ActionListener {
    final JTextField gotoField;
	final StringListView owner;

	ListGotoActionListener(StringListView owner, JTextField gotoField) {
		this.owner = owner;
		this.gotoField = gotoField;
		return;
	}

	public void actionPerformed(ActionEvent event) {
		String text;
		int targetIndex;

		text = this.gotoField.getText();
		// Input such as "12" goes to index 12, while "abc" or an empty field leaves this at 0 and
		// scrolls to the top.
		targetIndex = 0;
		try {
			targetIndex = Integer.parseInt(text);
		}
		catch (NumberFormatException nfe) {
			/* Do nothing; index already defaults to zero */
		}
		this.owner.itemList.ensureIndexIsVisible(targetIndex);
		return;
	}

}
