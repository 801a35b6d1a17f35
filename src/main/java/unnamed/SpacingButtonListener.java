package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;

class SpacingButtonListener implements ActionListener {

	SpacingButtonListener(JDialog jdialog, JTextField hSpacingInput, int i, JTextField vSpacingInput, JTextField hOffsetInput, JTextField vOffsetInput, GridSpecListener listener) {
		super();
		dialog = jdialog;
		hSpacingField = hSpacingInput;
		maxSpacing = i;
		vSpacingField = vSpacingInput;
		hOffsetField = hOffsetInput;
		vOffsetField = vOffsetInput;
		observer = listener;
	}

    public void actionPerformed(ActionEvent actionevent) {
        if (actionevent.getActionCommand().equals(strings[1])) {
            int i = MarginDialog.validateField(dialog, hSpacingField, 2, maxSpacing, strings[0]);
            if (i >= 2) {
                int j = MarginDialog.validateField(dialog, vSpacingField, 2, maxSpacing, strings[4]);
                if (j >= 2) {
                    int k = maxSpacing - 1;
                    int l = MarginDialog.validateField(dialog, hOffsetField, -k, k, strings[2]);
                    if (l >= -99) {
                        int vOffset = MarginDialog.validateField(dialog, vOffsetField, -k, k, strings[3]);
                        if (vOffset >= -99) {
                            dialog.dispose();
                            observer.onSelection(new GridSpec(l, i, vOffset, j));
                        }
                    }
                }
            }
        } else {
            dialog.dispose();
        }
    }

	private static char[] toChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length == 1) {
			ac[0] = (char) (ac[0] ^ 3);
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
				j = 82;
				break;

			case 1: // '\001'
				j = 14;
				break;

			case 2: // '\002'
				j = 12;
				break;

			case 3: // '\003'
				j = 68;
				break;

			default:
				j = 3;
				break;
			}
			ac2[i1] = (char) (ac2[i1] ^ j);
			i++;
		} while (true);
		return (new String(ac1)).intern();
	}

	final JDialog dialog;
	final JTextField hSpacingField;
	final int maxSpacing;
	final JTextField vSpacingField;
	final JTextField hOffsetField;
	final JTextField vOffsetField;
	final GridSpecListener observer;
	private static String strings[] = { decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")) };
}
