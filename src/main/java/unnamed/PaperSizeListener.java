package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This inner class listens for a change in the paper size.
 */
class PaperSizeListener implements ActionListener {
    final FontSettingsDialog dialog;

    private static String sizeCommand = xorDecode(xorSeed(""));

    /**
     * This constructor accepts a reference to the enclosing object so that
     * the listener can access the instance data for that object.
     */
    PaperSizeListener(FontSettingsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This implementation of the <code>actionPerformed()</code> method is
     * called when a new paper size is selected.
     *
     * @param e An <code>ActionEvent</code> describing the event
     */
    public void actionPerformed(ActionEvent e) {
        dialog.buttons[21].setSelected(false);
        dialog.buttons[22].setSelected(false);
        if (e.getActionCommand().equals(sizeCommand)) {
            dialog.buttons[21].setUnselectedValue(Double.valueOf(8.5));
            dialog.buttons[22].setUnselectedValue(Double.valueOf(11.0));
        } else {
            dialog.buttons[21].setUnselectedValue(Double.valueOf(8.2677165));
            dialog.buttons[22].setUnselectedValue(Double.valueOf(11.69291336));
        }
    }

    private static char[] xorSeed(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 6;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;
        char[] result = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] work = result;
            int index = i;
            char ch = work[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 6;
                    break;
            }
            work[index] = (char) (ch ^ key);
        }
        return new String(result).intern();
    }
}
