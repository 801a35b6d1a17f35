package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes the list's selected index on once the selection has settled.
 */
class ChannelListSelectionListener implements ListSelectionListener {

	final OptionsDialog optionsDialog;
	final ChannelEditor channelEditor;

	ChannelListSelectionListener(ChannelEditor channelEditor, OptionsDialog optionsDialog) {
		this.channelEditor = channelEditor;
		this.optionsDialog = optionsDialog;
	}

	public void valueChanged(ListSelectionEvent evt) {
		// Ignore changes while the selection is still adjusting.
		if (evt.getValueIsAdjusting())
			return;
		int index = channelEditor.list.getSelectedIndex();
		channelEditor.updateButtons(index);
	}
}
