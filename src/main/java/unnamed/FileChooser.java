package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;

import javax.swing.JFileChooser;

public class FileChooser implements FileChooserHandler {
    ExtendedFileChooser chooser;
    boolean approved;
    private static String[] strings = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")) };

    public File chooseFile(Component parent, String title, ItemFormatter kind) {
        if(this.chooser == null) {
            this.chooser = new ExtendedFileChooser(ChooserMode.CHOOSE, parent, title, EnumSet.noneOf(ChooserFlag.class), null);
            if(kind != ItemFormatter.DIRECTORY) {
                ListFileFilter filter = new ListFileFilter(strings[0]);
                this.chooser.addChoosableFileFilter(filter);
                this.chooser.setFileFilter(filter);
            }

            this.chooser.setDialogTitle(strings[1] + title);
            this.chooser.getDialog().setModal(true);
            this.chooser.getDialog().setAlwaysOnTop(true);
            this.chooser.setCurrentDirectory(DefaultDirectories.getFile());
            if(kind == ItemFormatter.DIRECTORY) {
                this.chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }

            this.chooser.addActionListener(new CancelActionListener(this));
        }

        this.approved = false;
        this.chooser.setDialogVisible(true);
        return !this.approved?null:this.chooser.getSelectedFile();
    }

    // string decoding: single-char strings get an extra xor, then a 5-key rolling xor
    private static char[] decodeChars(String encoded) {
        char[] data = encoded.toCharArray();
        if(data.length == 1) {
            data[0] = (char)(data[0] ^ 1);
        }

        return data;
    }

    private static String decodeString(char[] data) {
        for(int i = 0; i < data.length; ++i) {
            data[i] ^= switch(i % 5) {
                case 0 -> 'R';
                case 1 -> '&';
                case 2 -> '"';
                case 3 -> '\u001d';
                default -> '\u0001';
            };
        }

        return (new String(data)).intern();
    }
}
