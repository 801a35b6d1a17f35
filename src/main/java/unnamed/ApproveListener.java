/*
 * Saves the editor text to the chooser's selected file when an action event carries the handled
 * command. The chosen option name is mapped to an indent code through the parallel
 * ContextOwner.names and codes arrays. The editor then builds its text with that indentation, and
 * FileUtils writes it. The chooser is hidden and FileDeleter is told of the change only after a
 * successful write.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.Charset;

/**
 * Writes the editor text to the file chosen in the file chooser when the handled command fires.
 */

class ApproveListener implements ActionListener {

    /**
     * Built once at class load by toChars then decrypt, and compared with each event's action
     * command.
     */
    private static String handledCommand=decrypt(toChars(""));
    final ContextOwner owner;

    /**
     * Constructor.
     */
    ApproveListener(ContextOwner owner) {
        this.owner=owner;
    }

    public void actionPerformed(ActionEvent ev) {
        final TextEditorPanel ec=owner.editor;
        if (ev.getActionCommand().equals(handledCommand)) {

            // look up the code for the chosen name
            String name=owner.fileChooser.getSelectedOption();
            int indentStyle=0;
            // The search starts at index 1, so entry 0 is never matched, and with no match the
            // code stays 0; for example, if names[2] equals the chosen name, codes[2] is used and
            // the loop stops.
            for (int a=1; a<ContextOwner.names.length; a++) {
                if (name.equals(ContextOwner.names[a])) {
                    indentStyle=ContextOwner.codes[a];
                    break;
                }
            }
            final TextSegment doc=ec.getIndentedText(indentStyle);

            // write the text to the selected file
            File file=owner.fileChooser.getSelectedFile();
            if (file!=null) {
                // A false result from the path check ends the handler with nothing written.
                if ( ! PathGuard.warnIfOutside(owner.fileChooser, file)) {
                    return;
                }
                else {
                    if (FileUtils.saveCharsWithDialog(file,owner.fileChooser.resolveCharset((Charset) null), owner.fileChooser.isByteOrderMarkSelected(),
                        doc.chars, doc.length, true,true, owner.fileChooser)) {
                        owner.fileChooser.setDialogVisible(false);
                        FileDeleter.fileChanged(file);
                    }
                }
            }
        }
    }
    
    private static char[] toChars(String s) {char[] chars=s.toCharArray();if (chars.length== 1) {chars[0]=(char)((int)chars[0]^55);}return chars;}
    
    /**
     * XORs each character in place with a key picked by its position modulo 5, then returns the
     * interned string.
     */
    private static String decrypt(char[] chars) {
        for (int a=0,b=chars.length;a<b;a++) {
            switch (a%5) {
                case 0: chars[a]=(char)((int)chars[a]^82); break;
                case 1: chars[a]=(char)((int)chars[a]^20); break;
                case 2: chars[a]=(char)((int)chars[a]^94); break;
                case 3: chars[a]=(char)((int)chars[a]^97); break;
                default: chars[a]=(char)((int)chars[a]^55); break;
            }
        }
        return new String(chars).intern();
    }
}
