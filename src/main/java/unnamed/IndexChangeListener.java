/*
 * Copies the source combo box's selected index into the dialog's view model state, acting only on
 * selection events.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

//listener for the index JComboBox

class IndexChangeListener implements ItemListener
{
	final ViewModel viewModel;
	final ScopeDialog dialog;
	IndexChangeListener(ScopeDialog d, ViewModel vm)
	{
		dialog = d;
		viewModel = vm;
	}
		   
	public void itemStateChanged(ItemEvent e)
	{
		// A selection change also fires a DESELECTED event, which is ignored here.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		dialog.viewModel.state = ((JComboBox) e.getSource()).getSelectedIndex();
	}
}
