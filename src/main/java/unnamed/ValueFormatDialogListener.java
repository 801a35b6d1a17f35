package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueFormatDialogListener implements ActionListener {
    final ValueFormatDialog panel;

    ValueFormatDialogListener(ValueFormatDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(strings[1])) {
            ValueFormatDialog.getDialog(panel).setVisible(false);
        } else if (command.equals(strings[0])) {
            ValueFormatDialog.getTextField(panel).setText((ValueFormatDialog.getText(panel) == null) ? "" : ValueFormatDialog.getText(panel));
        } else if (command.equals(strings[3]) || command.equals(strings[2])) {
            String newValue = ValueFormatDialog.getTextField(panel).getText().trim();
            if (newValue.length() == 0) {
                newValue = null;
            }
            ValueFormatDialog.getSource(panel).setFormat(newValue);
            panel.controlPanel.refreshLayout();
            if (command.equals(strings[3])) {
                ValueFormatDialog.getDialog(panel).setVisible(false);
            }
        }
    }

    private static char[] joinStrings(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    // XOR-decodes an entry of the string table
    private static String decodeStrings(char[] in) {
        int len = in.length;
        char[] chars = in;
        for (int i = 0; i < len; ++i) {
            char c = chars[i];
            int x;
            switch (i % 5) {
                case 0:
                    x = 0x4f;
                    break;
                case 1:
                    x = 0x3b;
                    break;
                case 2:
                    x = 0x70;
                    break;
                case 3:
                    x = 0x16;
                    break;
                default:
                    x = 0x79;
                    break;
            }
            c ^= x;
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    private static String[] strings = {
            decodeStrings(joinStrings("")),
            decodeStrings(joinStrings("")),
            decodeStrings(joinStrings("")),
            decodeStrings(joinStrings(""))
    };
}
