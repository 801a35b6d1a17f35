package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes action commands to ManagedWindow by their suffix: three suffixes select window, toolbar
 * or menu placement, each parsed from the full command by layoutForLabel. A command with none of
 * the suffixes is read as an icon style label.
 */
class ActionCommandListener implements ActionListener {
    private static String[] encodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};
    
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();
        
        // Suffixes are tested in the order entry 1, entry 0, entry 2, so a command ending in more
        // than one of them goes to the first match. Each branch returns so that only one setter
        // runs.
        if (command.endsWith(encodedStrings[1])) {
            ManagedWindow.setWindowPlacement(ManagedWindow.layoutForLabel(command));
            return;
        }
        
        if (command.endsWith(encodedStrings[0])) {
            ManagedWindow.setToolbarPlacement(ManagedWindow.layoutForLabel(command));
            return;
        }
        
        if (command.endsWith(encodedStrings[2])) {
            ManagedWindow.setMenuPlacement(ManagedWindow.layoutForLabel(command));
            return;
        }
        
        ActionKind iconStyle = ManagedWindow.iconStyleForLabel(command);
        ManagedWindow.setIconStyle(iconStyle);
    }
    
    /**
     * A one-character input is XORed with 0x55 here before decodeString runs.
     */
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x55;
        return chars;
    }
    
    /**
     * XORs each character in place with a key picked by position mod 5 (108, 3, 67, 81, 85) and
     * interns the result. For example, position 6 gives 6 % 5 = 1, so key 3.
     */
    private static String decodeString(char[] encoded) {
        int length = encoded.length;
        char[] decoded = encoded;
        for (int i = 0; length > i; i++) {
            char[] temp = decoded;
            int idx = i;
            char c = temp[idx];
            int key;
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 85;
                    break;
            }
            temp[idx] = (char) (c ^ key);
        }
        String result = new String(decoded);
        return result.intern();
    }
}
