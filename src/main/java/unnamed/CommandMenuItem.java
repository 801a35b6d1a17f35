/*
 * Menu entry that pairs a command string with an ActionListener. The three-argument constructor
 * reuses the menu text as the command.
 */
package unnamed;

import java.awt.event.ActionListener;

class CommandMenuItem extends MnemonicMenu {
	public String command;
	public ActionListener listener;

	public CommandMenuItem(String menuAndCommand, char accel, ActionListener listener) {
		this(menuAndCommand, accel, menuAndCommand, listener);
	}

	public CommandMenuItem(String menu, char accel, String command, ActionListener listener) {
		super(65535, menu, accel, null, false);
		this.command = command;
		this.listener = listener;
	}
}
