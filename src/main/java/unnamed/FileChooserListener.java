/*
 * Handles action events from a settings dialog's file chooser. When the command equals texts[1],
 * the selected file is turned into a file URL, written into the dialog's documentNumberComboBox
 * text and the chooser is hidden. A null selection does nothing. If the conversion fails, an error
 * prefixed with texts[0] is shown and the chooser stays open. Both texts are built once, when the
 * class loads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class FileChooserListener
    implements ActionListener {

	final SettingsDialog owner;
	private static String texts[] = {
		xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};

	FileChooserListener(SettingsDialog sd) {
		owner = sd;
	}

	public void actionPerformed(ActionEvent actionevent) {
		if (actionevent.getActionCommand().equals(texts[1])) {
			File file = owner.fileChooser.getSelectedFile();
			if (file != null) {
				URL url = null;
				try {
					// Converting through toURI gives a "file:" URL with the path escaped.
					url = file.toURI().toURL();
				} catch (MalformedURLException malformedurlexception) {
					PromptDialog.showError(owner.fileChooser, texts[0] + malformedurlexception.getMessage());
					return;
				} catch (IllegalArgumentException illegalargumentexception) {
					PromptDialog.showError(owner.fileChooser, texts[0] + illegalargumentexception.getMessage());
					return;
				}
				owner.documentNumberComboBox.setText(url.toString());
				owner.fileChooser.setDialogVisible(false);
			}
		}
	}

	private static char[] toXorChars(String s) {
		char ac[] = s.toCharArray();
		// A single-character string gets an extra XOR with 0x12.
		if (ac.length == 1)
			ac[0] = (char) (ac[0] ^ 0x12);
		return ac;
	}

	private static String xorDecode(char ac[]) {
		int i = 0;
		// Each char is XORed in place with a key that repeats every five positions, and the result
		// is interned.
		for (int j = ac.length; j > i; i++) {
			char c;
			switch (i % 5) {
			default:
				c = '\022';
				break;

			case 0: // '\0'
				c = '\b';
				break;

			case 1: // '\001'
				c = 'f';
				break;

			case 2: // '\002'
				c = '@';
				break;

			case 3: // '\003'
				c = 'B';
				break;
			}
			ac[i] = (char) (ac[i] ^ c);
		}

		return (new String(ac)).intern();
	}
}
