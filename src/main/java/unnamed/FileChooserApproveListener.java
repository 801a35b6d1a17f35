/*
 * Handles the file chooser's approve action. When a file is selected, it goes into slot zero of a
 * one-element array that acts as an out parameter, and the chooser dialog is hidden.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FileChooserApproveListener implements ActionListener {

	final OptionsFileChooser chooser;
	/**
	 * Shared with the code that built this listener, which reads slot zero to get the chosen file.
	 */
	final File[] saveToFileOut;
	final MainFrame mainFrame;

	FileChooserApproveListener(MainFrame mainFrame, OptionsFileChooser chooser, File[] saveToFileOut) {
		this.mainFrame = mainFrame;
		this.chooser = chooser;
		this.saveToFileOut = saveToFileOut;
	}

	private static String approveCommand = xorString(xorChars(""));

	public void actionPerformed(ActionEvent e) {
		// Events whose command differs from approveCommand are ignored.
		if (!e.getActionCommand().equals(approveCommand)) {
			return;
		}
		File f = chooser.getSelectedFile();

		// With no selected file, the array is left unchanged and the dialog stays open.
		if (f != null) {
			saveToFileOut[0] = f;
			chooser.setDialogVisible(false);
		}
	}

	/**
	 * Only a one-character input is changed, by XOR with 0x60; other lengths pass through as they
	 * are.
	 */
	private static char[] xorChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x60;
		}
		return cs;
	}

	private static String xorString(char[] cs) {
		// Each char is XORed with a key chosen by its index mod 5, and the result is interned.
		for (int i = 0, len = cs.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 12;
				break;
			default:
				key = 96;
				break;
			}
			cs[i] ^= key;
		}
		return new String(cs).intern();
	}

}
