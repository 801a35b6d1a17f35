/*
 * Calls the ProjectDocument's onFilesSelected when an action's command equals a string built in
 * the static initializer by scramble then unscramble; other commands are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarCommandListener implements ActionListener
{
    public void actionPerformed(final ActionEvent actionEvent)
    {
        if (actionEvent.getActionCommand().equals(ToolbarCommandListener.actionCommand))
        {
            this.projectDocument.onFilesSelected();
        }
    }
    
    ToolbarCommandListener(final ProjectDocument projectDocument)
    {
        this.projectDocument = projectDocument;
    }
    
    final ProjectDocument projectDocument;
    
    private static char[] scramble(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            // Only a one-character literal is changed here; other lengths pass through as they
            // are.
            charArray[n] ^= 'I';
        }
        return charArray;
    }
    
    private static String unscramble(final char[] data) {
        final char[] array = data;
        for (int i = 0; i < array.length; i++) {
            // The key cycles every five characters, and the array is changed in place before being
            // turned into an interned string.
            array[i] ^= "v.y/I".charAt(i % 5);
        }
        return new String(array).intern();
    }
    
    static {
        // This runs once at class load, before any event can reach actionPerformed.
        actionCommand = unscramble(scramble(""));
    }
    
    private static String actionCommand;
}
