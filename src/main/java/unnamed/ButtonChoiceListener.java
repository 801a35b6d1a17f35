/*
 * Records which dialog button was pressed by its position among the button panel's components,
 * stores that index and the button's label, then hides the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ButtonChoiceListener implements ActionListener {

	final PromptDialog dialog;

	ButtonChoiceListener(PromptDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		JButton button = (JButton) event.getSource();
		// The index counts every component in the panel; if the source isn't found, the dialog
		// stays open.
		for (int i = 0; i < dialog.buttonPanel.getComponentCount(); i++) {
			if (dialog.buttonPanel.getComponent(i) == button) {
				dialog.selectedOption = i;
				dialog.resultText = button.getText();
				dialog.setVisible(false);
				return;
			}
		}
	}

}
