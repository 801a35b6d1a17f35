/*
 * Routes action commands from a Command's dialog. A command equal to the close string hides the
 * dialog. Any other command is first passed to the owner's source, if one is set, and then the
 * owner's inputs are reset.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher implements ActionListener {
	final Command owner;
	/**
	 * Computed once when the class loads, by passing the literal through xorSeed and then decode;
	 * every action command is compared against it.
	 */
	private static String closeCommand =   decode(xorSeed(""));
	ActionDispatcher(Command owner) {
		this.owner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		String id = e.getActionCommand();
		// Returning here means a close neither notifies the source nor calls resetInputs.
		if (id.equals(closeCommand)) {
			owner.dialog.setVisible(false);
			return;
		}
		
		// A null source is allowed; in that case resetInputs still runs for the command.
		if (owner.source != null) {
			owner.source.onEvent(owner, id);
		}
		
		owner.resetInputs();
	}


	/**
	 * A one-character input has that character XORed with 0x79; inputs of any other length come
	 * back unchanged.
	 */
	private static char[] xorSeed(String value) {
		char[] result = value.toCharArray();
		if (result.length == 1) {
			result[0] ^= 0x79;
		}
		return result;
	}

	/**
	 * Each character is XORed in place with one of five keys, chosen by its index mod 5, so index
	 * 5 reuses the key of index 0. The result is interned.
	 */
	private static String decode(char[] value) {
		for (int i = 0, n = value.length; i < n; ++i) {
			switch (i % 5) {
				case 0:
					value[i] ^= 'q';
					break;
				case 1:
					value[i] ^= 'w';
					break;
				case 2:
					value[i] ^= (char)23;
					break;
				case 3:
					value[i] ^= 'Z';
					break;
				default:
					value[i] ^= 'y';
					break;
			}
		}
		return new String(value).intern();
	}
}
