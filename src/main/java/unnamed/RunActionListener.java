/*
 * On any action event, asks the command to refresh its button state; the event itself is never
 * examined.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener
implements ActionListener
{
	final Command command;

	RunActionListener(Command command)
	{
		this.command = command;
	}

	public void actionPerformed(ActionEvent e) {
		command.refreshButtonState();
	}
}
