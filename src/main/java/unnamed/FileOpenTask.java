package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;

public class FileOpenTask implements FileTask {


    //region File file;
    private File file;
    //endregion

    //region String name;
    private String name;
    //endregion

    //region File backupFile;
    private File backupFile;
    //endregion

    //region long modified;
    private long modified;
    //endregion

    //region JDialog dialog;
    private JDialog dialog;
    //endregion

    //region Component parent;
    private Component parent;
    //endregion

    //region FileOptions options;
    private FileOptions options;

    private static String text;

    static {
        text = decodeString(toChars(""));

    }

    //endregion

    //region public FileOpenTask(File file, String name, File backupFile, long timestamp, JDialog dialog, Component parent, FileOptions options) {
    public FileOpenTask(File file, String name, File backupFile, long timestamp, JDialog dialog, Component parent, FileOptions options) {
        this.file = file;
        this.name = name;
        this.backupFile = backupFile;

        this.dialog = dialog;
        this.parent = parent;
        modified = timestamp;
        this.options = options;
    }
    //endregion

    //region public void handleResult(ExecResult result) {
    public void handleResult(ExecResult result) {
        File actualFile = file;
        if (options != null) actualFile = options.source;
        if (!actualFile.exists() || actualFile.lastModified() <= modified) {
            if (!result.wasAborted()) {
                PromptDialog.showError(parent, text);
            }
            return;
        }
        if (dialog != null) dialog.setVisible(false);
        if (options != null && ProjectDocument.moveProjectFiles(options.source, options.target, options.backup)) {
            if (options.temp.exists()) {
                if (name == null) {
                    BuildChecker.open(options.temp, true, parent);
                } else {
                    BuildChecker.openAs(file, name, options.temp, true, parent);
                }
                return;
            }
        }
        if (name == null) {
            BuildChecker.open(file, true, parent);
        } else {
            BuildChecker.openAs(file, name, backupFile, true, parent);
        }
    }
    //endregion

    //region private static char[] toChars(String s) {
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 20;
        }
        return chars;
    }
    //endregion

    //region private static String decodeString(char[] chars) {
    private static String decodeString(char[] chars) {
        int len = chars.length;
        // XOR with a repeating five-entry key
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 22;
                    break;
                case 1:
                    chars[i] ^= 122;
                    break;
                case 2:
                    chars[i] ^= 113;
                    break;
                case 3:
                    chars[i] ^= 90;
                    break;
                default:
                    chars[i] ^= 20;
                    break;
            }
        }
        String result = new String(chars);
        return result.intern();
    }
    //endregion

}
