package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ChooserActionListener implements ActionListener {

	ChooserActionListener(MainFrame mainframe) {
		mainFrame = mainframe;
	}

	public void actionPerformed(ActionEvent actionevent) {
		if (actionevent.getActionCommand().equals(strings[1])) {
			WaitCursor.pushWaitCursor();
			File afile[] = mainFrame.fileChooser.getSelectedFiles();
			List<File> list = new ArrayList<File>(Arrays.asList(afile));
			if (mainFrame.fileChooser.isIncludeSelected()) {
				list.addAll(ProjectDocument.getAllSourceFiles());
			}
			if (list.size() == 0) {
				list.add(mainFrame.fileChooser.getCurrentDirectory());
			}
			mainFrame.findInFiles((List) list, mainFrame.fileChooser.getSearchText(),
					mainFrame.fileChooser.getScopeIndex(), mainFrame.fileChooser.getLimit(),
					mainFrame.fileChooser.isWrapSelected(), mainFrame.fileChooser.isRecursiveSelected());
			mainFrame.fileChooser.resetSearch();
			WaitCursor.popWaitCursor();
		} else if (actionevent.getActionCommand().equals(strings[0])) {
			MainFrame.showTopic(strings[2], mainFrame.fileChooser);
		}
	}

	private static char[] toChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length == 1) {
			ac[0] = (char) (ac[0] ^ 0x48);
		}
		return ac;
	}

	private static String decrypt(char ac[]) {
		int j = ac.length;
		int i = 0;
		int k = j;
		char ac1[] = ac;
		do {
			if (k <= i) {
				break;
			}
			char ac2[] = ac1;
			int i1 = i;
			switch (i % 5) {
			case 0: // '\0'
				j = 63;
				break;

			case 1: // '\001'
				j = 126;
				break;

			case 2: // '\002'
				j = 54;
				break;

			case 3: // '\003'
				j = 92;
				break;

			default:
				j = 72;
				break;
			}
			ac2[i1] = (char) (ac2[i1] ^ j);
			i++;
		} while (true);
		return (new String(ac1)).intern();
	}

	final MainFrame mainFrame;
	private static String strings[] = { decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")) };
}
