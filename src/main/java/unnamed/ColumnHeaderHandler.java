/*
 * Turns dragged ZIP entries into real files for a drop by extracting them into a temporary
 * directory stored on the dialog. The directory is created on the first call and reused
 * afterwards. It and every target file are marked for deletion when the JVM exits. Entries whose
 * resolved path would leave that directory are left out of the returned list.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

class ColumnHeaderHandler extends DragAndDropHandler {
    final ZipViewerDialog dialog;

    /**
     * Name handed to FileUtils when creating the temporary directory; built once at class load by
     * the two helpers below.
     */
    private static String tempDirName = xorDecrypt(decodeString(""));

    public ColumnHeaderHandler(ZipViewerDialog dialog, Component comp, ItemSource source) {
        super(comp, source);
        this.dialog = dialog;
    }

    @Override
    public List filterFiles(List entries) {
        // Lazy creation; if it fails, an empty list is returned so the drop carries no files.
        if (dialog.tempDirectory == null) {
            dialog.tempDirectory = FileUtils.createNamedTempDir(tempDirName);
            if (dialog.tempDirectory == null) {
                return new ArrayList();
            }
            dialog.tempDirectory.deleteOnExit();
        }

        List files = new ArrayList();
        for (Object entryObj : entries) {
            ZipEntry entry = (ZipEntry) entryObj;
            File file = new File(dialog.tempDirectory, entry.getName());
            // Canonical-path check, so a name such as "../x" that climbs out of the directory is
            // skipped.
            if (!isWithin(dialog.tempDirectory, file)) {
                continue;
            }
            file.deleteOnExit();
            files.add(file);
        }

        // showErrors is false so no dialogs appear during a drag. skipExisting is true so files
        // left by an earlier drag are kept rather than rewritten.
        String error = ZipExporter.extractEntries(dialog.zipFile, dialog.tempDirectory, entries, false, null, true);
        FileDeleter.fileChanged(dialog.tempDirectory);

        // extractEntries returns null only when the destination is not a usable directory, so null
        // here means nothing was extracted. Any other value is a summary text, and the file list
        // is returned.
        if (error != null) {
            return files;
        }
        return null;
    }

    /**
     * True when file is base itself or lies below it after both paths are made canonical; an
     * IOException counts as outside. The separator is appended so that, with base /tmp/a,
     * /tmp/ab/f is rejected while /tmp/a/f is accepted.
     */
    private static boolean isWithin(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * A one-character input is XORed with a fixed value; longer or empty inputs pass through
     * unchanged.
     */
    private static char[] decodeString(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 12);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result.
     */
    private static String xorDecrypt(char[] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            int keyByte;
            switch (i % 5) {
                case 0: keyByte = 67; break;
                case 1: keyByte = 85; break;
                case 2: keyByte = 53; break;
                case 3: keyByte = 56; break;
                default: keyByte = 12; break;
            }
            data[i] = (char) ((int) data[i] ^ keyByte);
        }
        return new String(data).intern();
    }
}
