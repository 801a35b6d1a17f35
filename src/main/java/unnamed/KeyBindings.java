/*
 * Installs key strokes that forward to an ActionListener as action commands. bindKey stores the
 * stroke in the input map under keyPrefix plus the id, and a KeyBindings action under the same
 * name in the action map, so Swing finds the action on key press. actionPerformed then fires a new
 * ACTION_PERFORMED event that keeps the original source and carries the bound id as its command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;

public class KeyBindings extends AbstractAction {
	private String command;
	private ActionListener listener;
	/**
	 * Prefix for action-map names, computed once at class load by toKeyChars and decodeKeys.
	 */
	static private String keyPrefix = decodeKeys(toKeyChars(""));

	public KeyBindings(String id, ActionListener listener) {
		this.command = id;
		this.listener = listener;
	}

	/**
	 * Binds the key stroke to an action that forwards the given command id
	 * to the listener.
	 */
	static public void bindKey(InputMap inputMap, int key, int mask, ActionMap actionMap, String id, ActionListener listener) {
		// Prefixing the id gives the input map and the action map one shared name, and binding the
		// same id again in the same maps replaces the earlier action.
		String keyName = keyPrefix + id;
		inputMap.put(KeyStroke.getKeyStroke(key, mask), keyName);
		actionMap.put(keyName, new KeyBindings(id, listener));
	}

	public void actionPerformed(ActionEvent e) {
		// The listener sees the id as the command, not the key, so several strokes bound to one id
		// act alike.
		listener.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, command));
	}

	private static char[] toKeyChars(String value) {
		char[] crc = value.toCharArray();
		if (crc.length == 1)
			crc[0] ^= 0x1f;
		return crc;
	}

	/**
	 * XORs the characters with a repeating five-value key.
	 */
	private static String decodeKeys(char[] crc) {
		for (int i = 0, len = crc.length; i < len; i++) {
			char key = 0;
			switch (i % 5) {
			case 0:
				key = '(';
				break;
			case 1:
				key = 0x0b;
				break;
			case 2:
				key = 'j';
				break;
			case 3:
				key = '0';
				break;
			default:
				key = 0x1f;
			}
			crc[i] ^= key;
		}
		// Interning makes equal results share one String instance.
		return new String(crc).intern();
	}
}
