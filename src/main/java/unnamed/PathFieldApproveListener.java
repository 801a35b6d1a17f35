package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class PathFieldApproveListener implements ActionListener {
    final FileDialogPanel panel;
    private static String approveCommand = xorString(xorChars(""));

    PathFieldApproveListener(FileDialogPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (!e.getActionCommand().equals(approveCommand))
            return;
        File selected = panel.fileListPanel.spareHelper.getSelectedFile();
        if (selected == null)
            return;
        if (!panel.directoryMode)
            panel.pathField.setText(selected.getAbsolutePath());
        else
            panel.secondPathField.setText(selected.getAbsolutePath());
        panel.fileListPanel.spareHelper.setDialogVisible(false);
    }

    // Decodes the obfuscated string constants.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x64;
        }
        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
