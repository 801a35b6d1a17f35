package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

class MemberPickerActionListener implements ActionListener {
    final MemberPickerDialog dialog;

    MemberPickerActionListener(MemberPickerDialog dialog_) {
        dialog = dialog_;
    }

    private static String[] commands = {
        /* 0 */ xorDecode(toXorChars("")),
        /* 1 */ xorDecode(toXorChars("")),
        /* 2 */ xorDecode(toXorChars("")),
        /* 3 */ xorDecode(toXorChars("")),
        /* 4 */ xorDecode(toXorChars(""))
    };

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals(commands[3])) {
            MemberPickerDialog.rememberChoice = ((AbstractButton)e.getSource()).isSelected();
        }
        else if (e.getSource() instanceof JCheckBox) {
            dialog.refreshList();
        }
        else if (e.getSource() instanceof JComboBox) {
            dialog.updateCheckBoxes();
            dialog.refreshList();
        }
        else if (cmd.equals(commands[0]) || cmd.equals(commands[2])) {
            dialog.invokeSelected();
        }
        else if (cmd.equals(commands[4])) {
            dialog.dialog.dispose();
        }
        else if (cmd.equals(commands[1])) {
            if (dialog.signature != null) {
                MainFrame.showPage(dialog.signature, dialog.dialog);
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 3);
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, j = chars.length; i < j; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char)(chars[i] ^ 16);
                    break;

                case 1:
                    chars[i] = (char)(chars[i] ^ 49);
                    break;

                case 2:
                    chars[i] = (char)(chars[i] ^ 39);
                    break;

                case 3:
                    chars[i] = (char)(chars[i] ^ 80);
                    break;

                default:
                    chars[i] = (char)(chars[i] ^ 3);
                    break;
            }
        }

        return new String(chars).intern();
    }
}
