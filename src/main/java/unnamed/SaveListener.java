/*
 * On the handled action command, saves through FileOperations to the chooser's selected file. When
 * the chooser resolves links, the file is first resolved as a shortcut. A wait cursor is pushed
 * before the save and popped after it, whether or not the save succeeds. Only a successful save
 * sets hidden-file display off, calls notifyFileSelected with null and calls onSaved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

/**
 * Saves to the file chosen in the file chooser when the handled command fires.
 */

class SaveListener implements ActionListener {

    private static String handledCommand=decrypt(toChars(""));
    final FileOperations owner;

    /**
     * Constructor.
     */
    SaveListener(FileOperations owner) {
        this.owner=owner;
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals(handledCommand)) {
            File file=owner.fileChooser.getSelectedFile();
            // With no selected file, nothing happens and no wait cursor is pushed.
            if (file!=null) {
                WaitCursor.pushWaitCursor();
                if (owner.fileChooser.resolvesLinks())
                {file=ShortcutResolver.resolveShortcut(file);}
                // The resolvesLinks setting is passed along as well, and the charset is read from
                // the chooser with a null Charset argument.
                if (owner.saveFile(file, true, owner.fileChooser.resolvesLinks(), owner.fileChooser, true, true, owner.fileChooser.getCharset((Charset) null), false)) {
                    owner.fileChooser.setShowHidden(false);
                    owner.fileChooser.notifyFileSelected(null, false);
                    owner.onSaved();
                }
                WaitCursor.popWaitCursor();
            }
        }
    }
    
    private static char[] toChars(String s) {char[] chars=s.toCharArray();if (chars.length== 1) {chars[0]=(char)((int)chars[0]^10);}return chars;}
    
    private static String decrypt(char[] chars) {
        for (int a=0,b=chars.length;a<b;a++) {
            switch (a%5) {
                case 0: chars[a]=(char)((int)chars[a]^34); break;
                case 1: chars[a]=(char)((int)chars[a]^108); break;
                case 2: chars[a]=(char)((int)chars[a]^29); break;
                case 3: chars[a]=(char)((int)chars[a]^26); break;
                default: chars[a]=(char)((int)chars[a]^10); break;
            }
        }
        return new String(chars).intern();
    }
}
