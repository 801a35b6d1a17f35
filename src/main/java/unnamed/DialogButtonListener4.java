package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonListener4 implements ActionListener {
    final SearchPanel2 panel;

    DialogButtonListener4(SearchPanel2 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if (command.equals(strings[1])) {
            SearchPanel2.getDialog(panel).setVisible(false);
        } else if (command.equals(strings[0])) {
            SearchPanel2.getTextField(panel).setText((SearchPanel2.getText(panel) == null) ? "" : SearchPanel2.getText(panel));
        } else if (command.equals(strings[3]) || command.equals(strings[2])) {
            String newValue = SearchPanel2.getTextField(panel).getText().trim();
            if (newValue.length() == 0) {
                newValue = null;
            }
            SearchPanel2.getSource(panel).setFormat(newValue);
            panel.controlPanel.refreshLayout();
            if (command.equals(strings[3])) {
                SearchPanel2.getDialog(panel).setVisible(false);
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
