package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunOptionsButtonListener implements ActionListener {
	final RunOptionsDialog dialog;

	private static String[] strings;

	static {
		final String[] obfuscated = {
			"",
			"",
			"",
		};
		strings = new String[obfuscated.length];
		for(int i = 0; i < strings.length; i++)
			strings[i] = decodeString(obfuscated[i]);
	}

	RunOptionsButtonListener(RunOptionsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		final String s = e.getActionCommand();
		if(s.equals(strings[1]))
			dialog.setVisible(false);
		else if(s.equals(strings[2])) {
			dialog.save();
			dialog.fileManager.save();
		} else if(s.equals(strings[0]))
			dialog.updateDefaultName();
	}

	// String obfuscation

	private static char[] toXorChars(String s) {
		final char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x22;
		return chars;
	}

	private static String decodeString(String s) {
		final char chars[] = toXorChars(s);
		final int ciphers[] = {127, 40, 38, 64, 34};
		for(int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= ciphers[i % ciphers.length];
		return new String(chars).intern();
	}
}
