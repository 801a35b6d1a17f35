/*
 * Routes action events from the chooser's controls back into the ExtendedFileChooser, choosing the
 * branch by the type of the event source. A text field sets the name filter's pattern and rescans,
 * toggle buttons switch file hiding or the pinned flag, and buttons rescan, move to the directory
 * from DefaultDirectories or re-fire an action. Toggle and button commands are matched against the
 * static texts array, filled once at class load, so its five entries must match the action
 * commands those controls were given.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

class FileChooserActionListener implements ActionListener {


    //region ExtendedFileChooser chooser;
    final ExtendedFileChooser chooser;
    //endregion

    //region String[] texts;
    private static String[] texts;
    //endregion

    //region FileChooserActionListener(ExtendedFileChooser fileChooser) {
    FileChooserActionListener(ExtendedFileChooser fileChooser) {
        chooser = fileChooser;
    }
    //endregion

    //region public void actionPerformed(ActionEvent e) {
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        Object source = e.getSource();

        // The text field branch returns early, so typed patterns never reach the command checks
        // below; the filter is installed before the rescan so the listing reflects the new
        // pattern.
        if (source instanceof JTextField) {
            chooser.nameFilter.setPattern(((JTextField) source).getText());
            chooser.setFileFilter(chooser.nameFilter);
            chooser.rescanCurrentDirectory();
            chooser.repaint();
            return;
        }

        if (source instanceof JToggleButton) {
            boolean selected = ((JToggleButton) e.getSource()).isSelected();
            if (command.equals(texts[2])) {
                // Hiding is the inverse of the toggle: a selected button turns file hiding off.
                chooser.setFileHidingEnabled(!selected);
                return;
            } else if (command.equals(texts[4])) {
                // Only records the toggle state on the chooser; this listener does nothing else
                // with it.
                chooser.pinned = selected;
                return;
            }
            // Toggles whose command matches neither entry are ignored.
            return;
        }

        if (source instanceof JButton) {
            // A button whose command matches none of entries 0, 3 or 1 does nothing.
            if (command.equals(texts[0])) {
                chooser.rescanCurrentDirectory();
            } else if (command.equals(texts[3])) {
                chooser.setCurrentDirectory(DefaultDirectories.getFile());
            } else if (command.equals(texts[1])) {
                // Re-fires the matched command from the chooser itself, so the chooser's own
                // action listeners receive it.
                chooser.fireActionPerformed(texts[1]);
            }
        }
    }
    //endregion

    //region private static char[] toChars(String s) {
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 100;
        }
        return chars;
    }
    //endregion

    //region private static String decodeString(char[] chars) {
    private static String decodeString(char[] chars) {
        int len = chars.length;
        // XOR with a repeating five-entry key
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 121;
                    break;
                case 1:
                    chars[i] ^= 40;
                    break;
                case 2:
                    chars[i] ^= 85;
                    break;
                case 3:
                    chars[i] ^= 68;
                    break;
                default:
                    chars[i] ^= 100;
                    break;
            }
        }
        String result = new String(chars);
        // Interning makes equal results share one instance, though the command checks compare with
        // equals anyway.
        return result.intern();
    }
    //endregion

    static {
        // Indices 0 to 4 are exactly the commands actionPerformed looks up, so the order here
        // fixes which control does what.
        texts = new String[]{
                decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars("")), decodeString(toChars("")),
                decodeString(toChars(""))
        };
    }
}
