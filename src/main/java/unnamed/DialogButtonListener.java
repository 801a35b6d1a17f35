/*
 * Handles a CommandHandler dialog's buttons by matching the action command against three strings
 * built in the static initializer. One string hides the dialog, one copies exportText() into the
 * handler's source field, and one copies and then hides. Any other command does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogButtonListener implements ActionListener
{
    public void actionPerformed(final ActionEvent actionEvent)
    {
        final String actionCommand = actionEvent.getActionCommand();
        if (actionCommand.equals(DialogButtonListener.commands[2]))
        {
            this.commandHandler.dialog.setVisible(false);
        }
        else if (actionCommand.equals(DialogButtonListener.commands[0]))
        {
            // This copies the exported text but leaves the dialog open.
            this.commandHandler.source.setText(this.commandHandler.exportText());
        }
        else if (actionCommand.equals(DialogButtonListener.commands[1]))
        {
            this.commandHandler.source.setText(this.commandHandler.exportText());
            this.commandHandler.dialog.setVisible(false);
        }
    }
    
    DialogButtonListener(final CommandHandler commandHandler)
    {
        this.commandHandler = commandHandler;
    }
    
    final CommandHandler commandHandler;
    
    /**
     * Returns the literal's characters; only a one-character literal has its character XORed with
     * a fixed value, and other lengths pass unchanged.
     */
    private static char[] scramble(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '\'';
        }
        return charArray;
    }
    
    /**
     * XORs each character in place with a five-character key, cycling by index modulo 5, then
     * builds and interns a string from the changed array.
     */
    private static String unscramble(final char[] data) {
        final char[] array = data;
        for (int i = 0; i < array.length; i++) {
            array[i] ^= "Hn90'".charAt(i % 5);
        }
        return new String(array).intern();
    }
    
    static {
        // actionPerformed depends on this order: index 2 hides, index 0 copies, and index 1 copies
        // then hides.
        commands = new String[] { unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")) };
    }
    
    private static String[] commands;
}
