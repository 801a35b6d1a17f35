/*
 * Acts only when the action command equals the second decoded label. It then reads the selected
 * file, after shortcut resolution, with the primary charset while a wait cursor is shown. On a
 * read error, it shows the first decoded label followed by the error text. Otherwise it normalises
 * newlines, parses the content into the dialog's option controls and hides the chooser.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Loads the text of the chosen file into the options.
 */
class OpenFileAction implements ActionListener {

	final ConfigEditDialog fileDialog;
	private static String[] encodedLabels = {
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
	};

	OpenFileAction(ConfigEditDialog opener) {
		this.fileDialog = opener;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(encodedLabels[1])) {
			File sel = ShortcutResolver.resolveShortcut(this.fileDialog.openChooser.getSelectedFile());
			// A null file from shortcut resolution ends the action silently, without a wait
			// cursor.
			if (sel != null) {
				WaitCursor.pushWaitCursor();
				TextSource src = FileUtils.readTextFile(sel, CharsetUtil.getPrimaryCharset());
				// A non-null getText() signals failure and carries the error message.
				if (src.getText() != null) {
					PromptDialog.showError(this.fileDialog, encodedLabels[0] + src.getText());
				}
				else {
					char[] chars = src.getChars();
					// normalizeNewlines returns the new length, and only that many chars of the
					// buffer form the content.
					int newLen = TextUtils.normalizeNewlines(chars, src.getOffset());
					String content = new String(chars, 0, newLen);
					this.fileDialog.optionsDialog.store.parseControls(content, this.fileDialog.editors);
					this.fileDialog.openChooser.setDialogVisible(false);
				}

				// The wait cursor is popped on both the error and the success path.
				WaitCursor.popWaitCursor();
			}
		}

	}

	private static char[] decodeChars(String encoded) {
		char[] buffer = encoded.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 0x69;
		}

		return buffer;
	}

	/**
	 * Each char is XORed with one of five key values chosen by its index modulo 5, and the result
	 * is interned.
	 */
	private static String decodeString(char[] buffer) {
		for (int i = 0, len = buffer.length; i < len; ++i) {
			buffer[i] ^= switch (i % 5) {
				case 0 -> 38;
				case 1 -> 73;
				case 2 -> 60;
				case 3 -> 9;
				default -> 105;
			};
		}

		return new String(buffer).intern();
	}
}
