package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener
{
    public void actionPerformed(final ActionEvent actionEvent)
    {
        if (actionEvent.getActionCommand().equals(CommandListener.actionCommand))
        {
            this.zipViewerDialog.loadChosenFile();
        }
    }
    
    CommandListener(final ZipViewerDialog zipViewerDialog)
    {
        this.zipViewerDialog = zipViewerDialog;
    }
    
    final ZipViewerDialog zipViewerDialog;
    
    private static char[] scramble(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '\u0005';
        }
        return charArray;
    }
    
    private static String unscramble(final char[] data) {
        final char[] array = data;
        for (int i = 0; i < array.length; i++) {
            array[i] ^= "M\u0015\u001bd\u0005".charAt(i % 5);
        }
        return new String(array).intern();
    }
    
    static {
        actionCommand = unscramble(scramble(""));
    }
    
    private static String actionCommand;
}
