package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that shows the controller's information text in a dialog,
 * if there is any.
 */
class ActionHandler implements ActionListener {
	final DesktopController controller; // Controller for the desktop

	private static String prefix = decodeXorString(toXorChars(""));

	/** Create an event listener. */
	ActionHandler(DesktopController desktop) {
		controller = desktop;
	}

	public void actionPerformed(ActionEvent e) {
		if (controller.infoText == null)
			return;
		PromptDialog.showInformationDialog(controller, prefix + controller.infoTitle,
				controller.infoText);
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 0x7a);
		return chars;
	}

	private static String decodeXorString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 0x53 : i % 5 == 1 ? 0x13
					: i % 5 == 2 ? 0x75 : i % 5 == 3 ? 0x18 : 0x7a));
		}
		return new String(chars).intern();
	}
}
