/*
 * Runs a file search when an action with the expected command arrives. It gathers the owner's
 * selected files into a list, passing the recurse checkbox's state, and hands the list to
 * runSearch along with the stop-on-error checkbox's state, with a wait cursor shown around the
 * work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JCheckBox;

class ProcessFilesListener implements ActionListener
{
	final JCheckBox recurseCb;
    final JCheckBox stopOnErrorCb;
    final FileListOwner owner;
    private static String actionCommand;

    ProcessFilesListener(FileListOwner owner,
                         JCheckBox recurseCb,
                         JCheckBox stopOnErrorCb)
    {
        this.owner = owner;
        this.recurseCb = recurseCb;
        this.stopOnErrorCb = stopOnErrorCb;
    }

    public void actionPerformed(ActionEvent ae)
    {
        // Events with any other command are ignored. The command is read from the event first, so
        // a null command would throw NullPointerException.
        if (ae.getActionCommand().equals(actionCommand)) {
            // The work runs synchronously inside the handler, bracketed by the wait-cursor push
            // and pop.
            WaitCursor.pushWaitCursor();
            File[] files = this.owner.getSelectedFiles();
            ArrayList list = new ArrayList();
            // Both checkbox states are read at click time. The list starts empty and collectFiles
            // fills it before runSearch receives it.
            this.owner.collectFiles(list, files, this.recurseCb.isSelected());
            this.owner.runSearch(list, this.stopOnErrorCb.isSelected());
            WaitCursor.popWaitCursor();
        }
    }

    private static char[] toChars(String input)
    {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x66;
        }
        return chars;
    }
    private static String decrypt(char[] chars)
    {
        int length = chars.length;
        char[] keyChars = chars;
        for (int i = 0; length > i; i++) {
            keyChars[i] ^= switch (i % 5) {
                case 0 -> 24;
                case 1 -> 39;
                case 2 -> 121;
                case 3 -> 62;
                default -> 'f';
            };
        }
        return new String(keyChars).intern();
    }

    static {
        // The command string is built once at class load and reused for every comparison.
        actionCommand = ProcessFilesListener.decrypt(ProcessFilesListener.toChars(""));
    }
}
