package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class FocusFileApproveListener implements ActionListener {
    FocusFileApproveListener(MainFrame owner, OptionsFileChooser chooser,
                                File[] focusFileOut) {
        this.owner = owner;
        this.chooser = chooser;
        this.focusFileOut = focusFileOut;
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals(FocusFileApproveListener.approveCommand)) {
            File current = chooser.getSelectedFile();

            if(current != null) {
                focusFileOut[0] = current;
                chooser.setDialogVisible(false);
            }
        }
    }

    private static char[] xorChars(String s) {
        char[] ach = s.toCharArray();
        int l = ach.length;

        if (l == 1) {
            ach[0] ^= 69;
        }

        return ach;
    }

    private static String xorString(char[] ach) {
        int l = ach.length;
        char[] chars = ach;

        for(int i = 0; i < l; i++) {
            char c = chars[i];

            switch(i % 5) {
                case 0:
                    c ^= 66;
                    break;

                case 1:
                    c ^= 78;
                    break;

                case 2:
                    c ^= 35;
                    break;

                case 3:
                    c ^= 38;
                    break;

                default:
                    c ^= 69;
                    break;
            }

            chars[i] = c;
        }

        return new String(chars).intern();
    }

    final MainFrame owner;

    final OptionsFileChooser chooser;

    final File[] focusFileOut;
    private static String approveCommand = FocusFileApproveListener.xorString(FocusFileApproveListener.xorChars(""));
}
