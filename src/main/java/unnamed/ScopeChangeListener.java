/*
 * Combo box listener that parses the selected item's text through the dialog's view model and
 * shows the resulting summary in the dialog's left label.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class ScopeChangeListener
   implements ItemListener
{
 final ViewModel viewModel;
 final ScopeDialog dialog;
 
 
 ScopeChangeListener(
    ScopeDialog dialog_,
    ViewModel viewModel_)
{
    dialog = dialog_;
    viewModel = viewModel_;
}


public void itemStateChanged(ItemEvent e)
{
    // Deselection events are ignored, so one selection change produces a single update.
    if(e.getStateChange() != ItemEvent.SELECTED)
        return;
    Object selected = ((JComboBox)e.getSource()).getSelectedItem();
    String summary = dialog.viewModel.parseArguments(selected.toString(), false);
    ScopeDialog.getLeftLabel(dialog).setText(summary);
}
}
