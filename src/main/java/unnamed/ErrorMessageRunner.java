/*
 * A Runnable that shows the stored message in a warning dialog with a fixed title and no parent
 * window. Because it is a Runnable, it can be queued for the Swing event thread.
 */
package unnamed;

import javax.swing.JOptionPane;

class ErrorMessageRunner implements Runnable {
	final String message;
	private static String dialogTitle = decodeString(decodeChars(""));
	
	ErrorMessageRunner(String message) {
		this.message = message;
	}
	
	public void run() {
		// With a null parent, JOptionPane uses a default frame and centers the dialog on the
		// screen.
		JOptionPane.showMessageDialog(null, message, dialogTitle, JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Changes only a single-character input, XORing it with 63.
	 */
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 63;
		}
		return chars;
	}
	
	/**
	 * XORs each character with a key chosen by its position modulo 5, then interns the result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 118);
				continue;
			case 1:
				chars[i] = (char) (chars[i] ^ 87);
				continue;
			case 2:
				chars[i] = (char) (chars[i] ^ 113);
				continue;
			case 3:
				chars[i] = (char) (chars[i] ^ 91);
				continue;
			default:
				chars[i] = (char) (chars[i] ^ 63);
				continue;
			}
		}
		return new String(chars).intern();
	}
}
