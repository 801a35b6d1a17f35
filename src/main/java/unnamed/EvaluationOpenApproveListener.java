package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class EvaluationOpenApproveListener implements ActionListener {
	final EvaluationDialog dialog;
	private static String command = decodeString(decodeChars(""));

	EvaluationOpenApproveListener(EvaluationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(command)) {
			File selectedFile = dialog.openChooser.getSelectedFile();
			if (dialog.loadFile(selectedFile, dialog.openChooser)) {
				dialog.openChooser.setDialogVisible(false);
			}
		}
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		// 2文字未満なら先頭の文字だけXORする
		if (chars.length == 1) {
			chars[0] ^= 64;
		}
		return chars;
	}

	private static String decodeString(char[] chars) {
		char[] 文字列 = chars;
		int len = 文字列.length;

		// iは文字＜length
		for (int i = 0; i < len; i++) {
			char mojiretu = 文字列[i];
			int kagi = 0;

			switch (i % 5) {
			case 0:
				kagi = 11;
				break;
			case 1:
				kagi = 92;
				break;
			case 2:
				kagi = 108;
				break;
			case 3:
				kagi = 103;
				break;
			default:
				kagi = 64;
				break;
			}

			char result = (char) (mojiretu ^ kagi);

			// 文字列[i] = result
			文字列[i] = result;
		}
		// Stringの文字列にする
		char[]連結 = 文字列;
		String 文字列2 = new String(連結);
		String strings = 文字列2.intern();
		return strings;
	}
}
