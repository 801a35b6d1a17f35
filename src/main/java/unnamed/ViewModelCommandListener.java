package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ViewModelCommandListener implements ActionListener {
	final ViewModel viewModel;

	ViewModelCommandListener(final ViewModel model) {
		viewModel = model;
	}

	public void actionPerformed(ActionEvent e) {
		String s = e.getActionCommand();
		boolean bool = false;
		if (e.getSource() instanceof AbstractButton)
			bool = ((AbstractButton) e.getSource()).isSelected();
		viewModel.handleAction(s, bool, null);
	}
}
