package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

class TempZipBuilder {
    private Set files;
    private File tempFile;
    private static String[] strings = new String[]{
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))
    };
   
    private TempZipBuilder() {
    }

    Set getFiles() {
        return files;
    }

    void initFiles() {
        files = new HashSet();
    }

    void addFile(File file) {
        files.add(file);
    }

    void mergeInto() {
        if (tempFile == null) {
            tempFile = FileUtils.createNamedTempDir(strings[1]);
            if (tempFile == null) {
                return;
            }
            tempFile.deleteOnExit();
        } else {
            FileUtils.deleteDirectoryContents(tempFile, strings[0]);
        }
       
        for (Iterator iterator = files.iterator(); iterator.hasNext();) {
            File sourceFile = (File) iterator.next();
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(sourceFile);
            } catch (ZipException e) {
                continue;
            } catch (IOException e2) {
                continue;
            }
            ZipExporter.extractAll(zipFile, tempFile, false, null, false);
            FileUtils.closeZipFile(zipFile);
        }
    }

    void collectEntries(List fileList, List nameList) {
        if (tempFile == null) {
            return;
        }
       
        HashSet tempSet = new HashSet();
        FileUtils.collectFiles(tempFile, tempSet);
       
        for (Iterator iterator = tempSet.iterator(); iterator.hasNext();) {
            File currentFile = (File) iterator.next();
            RelativeFile relativeFile = new RelativeFile(currentFile, tempFile);
            String displayPath = relativeFile.getDisplayPath();
           
            if (displayPath.startsWith(strings[2])) {
                continue;
            }
           
            if (File.separatorChar != '/') {
                displayPath = displayPath.replace(File.separatorChar, '/');
            }
           
            fileList.add(currentFile);
            nameList.add(displayPath);
        }
    }

    void cleanup() {
        if (tempFile == null) {
            return;
        }
        FileUtils.deleteDirectoryContents(tempFile, strings[0]);
        FileUtils.deleteOrWarn(tempFile, strings[0]);
    }

    /* synthetic */ TempZipBuilder(FileChooserDialogListener listener) {
        this();
    }

    private static char[] xorChars(final String input) {
        final char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '\u0004';
        }
        return chars;
    }

    private static String decodeString(final char[] data) {
        final int length;
        final char[] data2 = data;
        for (int i = 0, limit = length = data.length; limit > i; ++i) {
            data2[i] = (char)(data2[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? '\u0004' : 'a') : '7') : 'V') : '\b'));
        }
        return new String(data2).intern();
    }
}
