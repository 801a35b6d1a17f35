/*
 * Handles the extract chooser's confirm command for a ZipViewerDialog. It exports entries to the
 * chosen file. On success it hides the chooser, shows the returned text as the status and tells
 * FileDeleter that the file changed. Any other action command is ignored, and a null selection or
 * a null export result leaves the chooser open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FileOpenListener implements ActionListener {
	final ZipViewerDialog dialog;
	private static String[] commandNames = {decodeString(decodeChars("")), decodeString(decodeChars(""))};
	
	FileOpenListener(ZipViewerDialog owner) {
		dialog = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(commandNames[0])) {
			File file = dialog.extractChooser.getSelectedFile();
			if (file == null) {
				return;
			}
			// The boolean passed to exportEntries is whether the chooser's selected option equals
			// the second stored command name.
			String resourceId = dialog.exportEntries(file, dialog.extractChooser.getSelectedOption().equals(commandNames[1])); 
			// On a null result the chooser stays visible, and neither the status nor FileDeleter
			// is touched.
			if (resourceId != null) {
				dialog.extractChooser.setDialogVisible(false);
				dialog.setStatus(resourceId);
				FileDeleter.fileChanged(file);
			}
		}
	}
	
	/**
	 * Changes only a single-character input, XORing it with 41.
	 */
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 41;
		}
		return chars;
	}
	
	/**
	 * XORs each character in place with a key chosen by its position modulo 5, then interns the
	 * result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 125);
				continue;
			case 1:
				chars[i] = (char) (chars[i] ^ 1);
				continue;
			case 2:
				chars[i] = (char) (chars[i] ^ 59);
				continue;
			case 3:
				chars[i] = (char) (chars[i] ^ 56);
				continue;
			default:
				chars[i] = (char) (chars[i] ^ 41);
				continue;
			}
		}
		return new String(chars).intern();
	}
}
