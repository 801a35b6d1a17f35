/*
 * Ends a status dialog's progress run: sets the listener's shared done flag and stops its timer,
 * then either disposes the dialog when no error text was given, or shows the error, makes the
 * window closable and enabled, and switches its content to the card named by strings[0].
 */
package unnamed;

import javax.swing.WindowConstants;

class ProgressCompletionTask implements Runnable {
	final String value;
	final StatusDialogListener listener;
	private static String[] strings =
	 { charsToString(stringToChars("")), charsToString(stringToChars("")) };

	ProgressCompletionTask(final StatusDialogListener v, final String err) {
		listener = v;
		value = err;
	}

	public void run() {
		// The first slot of the listener's done array is the flag shared with the listener, set
		// before anything else happens.
		listener.done[0] = true;
		listener.timer.stop();
		if (value == null) {
			listener.dialog.dispose();
			return;
		}
		// an error was received; show it and leave the window open
		PromptDialog.showError(listener.dialog, strings[1] + value);
		// Lets the user close the window after reading the error, since it is left open.
		listener.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The dialog is enabled again so the user can interact with the card shown next.
		listener.dialog.setEnabled(true);
		listener.cardLayout.show(listener.dialog.getContentPane(), strings[0]);
	}

	private static char[] stringToChars(final String str) {
		char[] chars = str.toCharArray();
		// convert the string so that it's not visible in binary form
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 'P');
		return chars;
	}

	private static String charsToString(final char[] chars) {
		int p = 0;
		for (int len = chars.length; p < len; p++)
			chars[p] = (char) (chars[p] ^ "N50{P".charAt(p % 5));
		return new String(chars).intern();
	}
}
