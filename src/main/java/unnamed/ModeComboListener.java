/*
 * Maps the editor's layout chooser selection to editor.expandMode on each action: stringTable[1]
 * gives 0, stringTable[0] gives 1, and any other item gives 2.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeComboListener implements ActionListener
{
    final EditorWindow  editor;



    ModeComboListener (EditorWindow editor)
    {
        this.editor = editor;
    }



    public void actionPerformed (ActionEvent e)
    {
        // The selected item is cast to String and compared with equals, so items must be non-null
        // Strings.
        String  selected = (String) editor.layoutChooser.getSelectedItem();

        if (selected.equals(stringTable[1]))
            editor.expandMode = 0;
        else
            if (selected.equals(stringTable[0]))
                editor.expandMode = 1;
            else
                editor.expandMode = 2;
    }



    /**
     * The two item texts matched in actionPerformed, built once when the class loads.
     */
    private static String[] stringTable = {
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    /**
     * XORs each char in place with a mask picked by position modulo 5 and interns the result.
     */
    private static String decodeString(char[] inputArray){
        char mask = 0;
        char[] myArray = inputArray;
        int length = myArray.length;
        int offset = 0;
        while (length > offset) {
            char[] chars = myArray;
            char c = chars[offset];
            switch (offset % 5) {
                case 0: mask = 105; break;
                case 1: mask = 4; break;
                case 2: mask = 59; break;
                case 3: mask = 119; break;
                default: mask = 85; break;
            }
            chars[offset] = (char) (c ^ mask);
            offset ++;
            length = myArray.length;
        }
        return new String(myArray).intern();
    }

    private static char[] decodeChars(String input){
        char[] charArray = input.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= 85;
        }
        return charArray;
    }
}
