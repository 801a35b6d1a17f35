/*
 * Dispatches FileSelectDialog button commands by exact match against four strings. One closes the
 * dialog, one accepts the list selection, one opens a file chooser and one calls chooseFile. A
 * command matching none of them does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionDialogListener implements ActionListener {
    final FileSelectDialog dialog;
    
    private static String[] encodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")),
                                                decodeString(decodeChars("")),
                                                decodeString(decodeChars(""))};
    
    SelectionDialogListener(FileSelectDialog fsd) {
        dialog = fsd;
    }
    
    public void actionPerformed(ActionEvent ae) {
        String action = ae.getActionCommand();
        
        // Closes the dialog without writing result or confirmed, so both keep whatever values they
        // already had.
        if (action.equals(encodedStrings[2])) {
            dialog.dispose();
            return;
        } 
        
        // With nothing selected, the dialog stays open and nothing is written. Otherwise the
        // selection is cast to ProjectDocument and confirmed takes the checkbox state. Both are
        // set before dispose, so code that reads the dialog after it closes sees them.
        if (action.equals(encodedStrings[1])) {
            Object o = dialog.fileList.getSelectedValue();
            
            if (o != null) {
                dialog.result = (ProjectDocument) o;
                dialog.confirmed = dialog.useCheckBox.isSelected();
                dialog.dispose();
            }
            
            return;
        } 
        
        if (action.equals(encodedStrings[3])) {
            dialog.openFileChooser();
            return;
        } 
        
        if (action.equals(encodedStrings[0])) { 
            dialog.chooseFile(); 
        }
    }
    
    /**
     * A one-character input is XORed with 0x60 before decodeString runs.
     */
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x60;
        return chars;
    }
    
    /**
     * Keys 94, 72, 69, 112 and 96 are chosen by position mod 5; for example, position 4 uses 96.
     * The result is interned.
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
                    key = 94;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 96;
                    break;
            }
            temp[idx] = (char) (c ^ key);
        }
        String result = new String(decoded);
        return result.intern();
    }
}
