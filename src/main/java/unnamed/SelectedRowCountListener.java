/*
 * Passes the table's selected row count to updateButtons once a selection change settles, skipping
 * events still marked as adjusting.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectedRowCountListener
	implements ListSelectionListener
{
	final CommandHandler commandHandler;


	SelectedRowCountListener(CommandHandler commandHandler)
	{
		this.commandHandler = commandHandler;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting())
		{
			return;
		}
		commandHandler.updateButtons(commandHandler.table.getSelectedRowCount());
	}
}
