package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectActionListener implements ActionListener {

	ProjectActionListener(MainFrame mainframe) {
		mainFrame = mainframe;
	}

	public void actionPerformed(ActionEvent actionevent) {
		mainFrame.runCommand(command, new ProjectDocument[] { mainFrame.project },
				mainFrame.commandTarget);
	}

	private static char[] toChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length == 1) {
			ac[0] = (char) (ac[0] ^ 9);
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
				j = 95;
				break;

			case 1: // '\001'
				j = 39;
				break;

			case 2: // '\002'
				j = 45;
				break;

			case 3: // '\003'
				j = 2;
				break;

			default:
				j = 9;
				break;
			}
			ac2[i1] = (char) (ac2[i1] ^ j);
			i++;
		} while (true);
		return (new String(ac1)).intern();
	}

	final MainFrame mainFrame;
	private static String command = decrypt(toChars(""));
}
