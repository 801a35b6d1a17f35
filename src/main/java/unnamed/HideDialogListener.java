/*
 * Hides the model's help dialog on any action event, without disposing it, so it can be shown
 * again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that hides the help dialog.
 */
class HideDialogListener
	implements ActionListener
{
	HideDialogListener(ViewModel model)
	{
		this.model = model;
	}

	@Override
	public void actionPerformed(ActionEvent ev)
		{ model.helpDialog.setVisible(false); }

	ViewModel model;
}
