/*
 * Writes lists of files into JAR archives and extracts ZIP entries to disk, returning message text
 * rather than throwing. The writers pair sources[i] with names[i] and reject duplicate entry
 * names. On a read or write failure they close the stream, delete the partial archive and return
 * an error; null means success. The extractors skip entries that would resolve outside the target
 * directory and return a summary of files and directories created, or null when the destination is
 * unusable. All message fragments come from a table built once at class load.
 */
package unnamed;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipExporter {

    private ZipExporter() {}

    /**
     * Message fragments, looked up by fixed index in the methods below; each is built by the two
     * helpers at the end of the class.
     */
    private static String[] strings = new String[] {
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString("")),
        xorDecrypt(decodeString(""))
    };

    /**
     * Precondition: names has at least as many items as sources, since names.get(i) is called for
     * every source index. Manifest keys and values must be Strings; any other type throws
     * ClassCastException at the cast.
     */
    public static String writeJarWithManifest(File file, List sources, List names, Map manifest) {
        FileOutputStream fos;
        // Opening creates or truncates the target; on failure the open-error message is returned
        // before anything else happens.
        try {
            fos = new FileOutputStream(file);
        } catch (IOException ex) {
            return FileUtils.fileOpenErrorMessage(ex, file, strings[8]);
        }

        Manifest m = null;
        // A manifest is built only for a non-empty map; null or empty gives a JAR without one.
        if (manifest != null && manifest.size() > 0) {
            m = new Manifest();
            Attributes attrs = m.getMainAttributes();
            for (Object entryObj : manifest.entrySet()) {
                Map.Entry e = (Map.Entry) entryObj;
                String key = (String) e.getKey();
                // An overlong key aborts before any archive data is written. The returned message
                // embeds the key.
                if (key.length() > 70) {
                    FileUtils.closeQuietly(fos);
                    return strings[4] + key + strings[5];
                }
                // Keys must fully match a pattern taken from the message table; a key that does
                // not match aborts the same way.
                if (!key.matches(strings[9])) {
                    FileUtils.closeQuietly(fos);
                    return strings[2] + key + strings[5];
                }
                String value = (String) e.getValue();
                attrs.putValue(key, value);
            }
        }

        JarOutputStream jos;
        try {
            // Handing the manifest to the constructor makes the stream write it as the archive's
            // first entry.
            if (m != null) {
                jos = new JarOutputStream(fos, m);
            } else {
                jos = new JarOutputStream(fos);
            }
        } catch (IOException ex) {
            FileUtils.closeQuietly(fos);
            return FileUtils.fileWriteErrorMessage(ex, file, strings[0]);
        }

        // Names already written; the second use of a name aborts the whole archive.
        Set entryNames = new HashSet();
        for (int i = 0; i < sources.size(); i++) {
            File source = (File) sources.get(i);
            String name = (String) names.get(i);

            ByteSource bytes = null;
            // Directories add an entry with no data. A regular file is read fully into memory
            // before its entry is started.
            if (!source.isDirectory()) {
                bytes = FileUtils.readBytes(source, 0);
                // Null bytes signal a read failure; the reader's own message text is returned
                // after the archive is closed and deleted.
                if (bytes.getBytes() == null) {
                    FileUtils.closeQuietly(jos);
                    FileUtils.deleteOrWarn(file, strings[7]);
                    return bytes.getText();
                }
            }

            if (source.isDirectory() && !name.endsWith("")) {
                name = name + "";
            }

            if (entryNames.contains(name)) {
                FileUtils.closeQuietly(jos);
                FileUtils.deleteOrWarn(file, strings[7]);
                return strings[3] + name + strings[1] + strings[10];
            }

            entryNames.add(name);
            JarEntry entry = new JarEntry(name);
            // File.lastModified returns 0 when the time cannot be read; the entry then keeps its
            // default time.
            long modified = source.lastModified();
            if (modified != 0) {
                entry.setTime(modified);
            }

            // ZipException is caught before IOException, its superclass, so it can report a
            // different message; both paths close and delete the archive.
            try {
                jos.putNextEntry(entry);
                if (bytes != null) {
                    jos.write(bytes.getBytes(), 0, bytes.getLength());
                }
            } catch (ZipException ex) {
                FileUtils.closeQuietly(jos);
                FileUtils.deleteOrWarn(file, strings[7]);
                return FileUtils.fileWriteErrorMessage(ex, file, strings[6]);
            } catch (IOException ex) {
                FileUtils.closeQuietly(jos);
                FileUtils.deleteOrWarn(file, strings[7]);
                return FileUtils.fileWriteErrorMessage(ex, file, strings[0]);
            }
        }

        // Closing writes the remaining data and the ZIP central directory; success is reported
        // with null only after it completes.
        try {
            jos.close();
        } catch (IOException ex) {
            return FileUtils.fileWriteErrorMessage(ex, file, strings[0]);
        }
        return null;
    }

    /**
     * Same flow as writeJarWithManifest but never writes a manifest, and several failure paths
     * take different message fragments from the table.
     */
    public static String writeJar(File file, List sources, List names) {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (IOException ex) {
            return FileUtils.fileOpenErrorMessage(ex, file, strings[8]);
        }

        ZipOutputStream zos;
        try {
            // A JarOutputStream held through its ZipOutputStream supertype, so the output is a JAR
            // with no manifest.
            zos = new JarOutputStream(fos);
        } catch (IOException ex) {
            return FileUtils.fileWriteErrorMessage(ex, file, strings[0]);
        }

        Set entryNames = new HashSet();
        for (int i = 0; i < sources.size(); i++) {
            File source = (File) sources.get(i);
            String name = (String) names.get(i);

            ByteSource bytes = null;
            if (!source.isDirectory()) {
                bytes = FileUtils.readBytes(source, 0);
                if (bytes.getBytes() == null) {
                    FileUtils.closeQuietly(zos);
                    FileUtils.deleteOrWarn(file, strings[23]);
                    return bytes.getText();
                }
            }

            // Directory entries get no data; only regular files were read above.
            if (source.isDirectory() && !name.endsWith("")) {
                name = name + "";
            }

            // Duplicate names abort the archive as in writeJarWithManifest, with a different
            // closing fragment.
            if (entryNames.contains(name)) {
                FileUtils.closeQuietly(zos);
                FileUtils.deleteOrWarn(file, strings[7]);
                return strings[3] + name + strings[1] + strings[22];
            }

            entryNames.add(name);
            JarEntry entry = new JarEntry(name);
            long modified = source.lastModified();
            if (modified != 0) {
                entry.setTime(modified);
            }

            try {
                zos.putNextEntry(entry);
                if (bytes != null) {
                    zos.write(bytes.getBytes(), 0, bytes.getLength());
                }
            } catch (ZipException ex) {
                FileUtils.closeQuietly(zos);
                FileUtils.deleteOrWarn(file, strings[23]);
                return FileUtils.fileWriteErrorMessage(ex, file, strings[6]);
            } catch (IOException ex) {
                FileUtils.closeQuietly(zos);
                FileUtils.deleteOrWarn(file, strings[23]);
                return FileUtils.fileWriteErrorMessage(ex, file, strings[0]);
            }
        }

        try {
            zos.close();
        } catch (IOException ex) {
            return FileUtils.fileWriteErrorMessage(ex, file, strings[0]);
        }
        return null;
    }

    /**
     * Collections.list copies every entry of the archive into a list, which is then extracted as a
     * whole.
     */
    public static String extractAll(ZipFile zip, File dest, boolean showErrors, Component parent, boolean skipExisting) {
        return extractEntries(zip, dest, Collections.list(zip.entries()), showErrors, parent, skipExisting);
    }

    /**
     * Errors on a single entry skip that entry and move on; dialogs are shown only when showErrors
     * is true. skipExisting leaves files already on disk untouched.
     */
    public static String extractEntries(ZipFile zip, File dest, List entries, boolean showErrors, Component parent, boolean skipExisting) {
        // Both early checks return null, which callers such as ColumnHeaderHandler read as nothing
        // extracted.
        if (!DirectoryUtil.isRealDirectory(dest)) {
            if (showErrors) {
                PromptDialog.showError(parent, strings[20] + dest.getAbsolutePath() + strings[15]);
            }
            return null;
        }

        if (!dest.exists()) {
            if (showErrors) {
                PromptDialog.showError(parent, strings[21] + dest.getAbsolutePath() + strings[12]);
            }
            return null;
        }

        // Data is copied in reads of at most 1024 bytes.
        byte[] buffer = new byte[1025];
        int fileCount = 0;
        int dirCount = 0;
        File lastExtracted = null;

        for (Object entryObj : entries) {
            ZipEntry entry = (ZipEntry) entryObj;
            File outFile = new File(dest, entry.getName());
            // Entries whose canonical target escapes dest, such as "../x", are skipped without a
            // message.
            if (!isWithin(dest, outFile)) {
                continue;
            }

            // A directory entry counts only when it is newly created; one that already exists is
            // neither created nor counted.
            if (entry.isDirectory()) {
                if (!outFile.exists()) {
                    if (!FileCreator.makeDirectories(outFile)) {
                        if (showErrors) {
                            PromptDialog.showError(parent, strings[17] + outFile + strings[5]);
                        }
                        continue;
                    }
                    dirCount++;
                }
            } else {
                // A file already on disk is skipped when skipExisting is set and does not count.
                if (skipExisting && outFile.exists()) {
                    continue;
                }

                // ZIP archives may list a file without a separate entry for its directory, so
                // missing parents are created here. These parents do not count toward dirCount.
                File parentDir = outFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    if (!FileCreator.makeDirectories(parentDir)) {
                        if (showErrors) {
                            PromptDialog.showError(parent, strings[17] + parentDir + strings[5]);
                        }
                        continue;
                    }
                }

                BufferedInputStream bis;
                try {
                    InputStream is = zip.getInputStream(entry);
                    bis = new BufferedInputStream(is);
                } catch (ZipException ex) {
                    if (showErrors) {
                        PromptDialog.showError(parent, strings[18] + ex.getMessage());
                    }
                    continue;
                } catch (IOException ex) {
                    if (showErrors) {
                        PromptDialog.showError(parent, strings[18] + ex.getMessage());
                    }
                    continue;
                }

                BufferedOutputStream bos;
                try {
                    FileOutputStream fos = new FileOutputStream(outFile);
                    bos = new BufferedOutputStream(fos);
                } catch (IOException ex) {
                    if (showErrors) {
                        PromptDialog.showError(parent, FileUtils.fileOpenErrorMessage(ex, outFile, strings[8]));
                    }
                    // The input stream is closed here because the entry is abandoned before the
                    // copy starts.
                    FileUtils.closeQuietly(bis);
                    continue;
                }

                try {
                    int len;
                    // A read error is shown when enabled, and the method continues with the steps
                    // below.
                    while ((len = bis.read(buffer, 0, 1024)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                } catch (IOException ex) {
                    if (showErrors) {
                        PromptDialog.showError(parent, FileUtils.fileWriteErrorMessage(ex, outFile, strings[8]));
                    }
                }

                // The last written file is remembered for the single-file summary.
                lastExtracted = outFile;
                fileCount++;
                FileUtils.closeQuietly(bis);
                FileUtils.closeQuietly(bos);
            }
        }

        // Exactly one file and no new directories gives a message naming that file, and
        // lastExtracted is non-null in that case. With no new directories the file count is
        // reported, so 3 files give "3" plus the fragments and nothing extracted gives "0".
        // Otherwise both counts are reported.
        if (dirCount == 0 && fileCount == 1) {
            return strings[13] + lastExtracted.getName() + strings[19] + dest + strings[5];
        } else if (dirCount == 0) {
            return fileCount + strings[11] + dest + strings[5];
        } else {
            return fileCount + strings[16] + dirCount + strings[14] + dest + strings[5];
        }
    }

    /**
     * True when file is base itself or lies below it after both paths are made canonical; an
     * IOException counts as outside. With base /tmp/a, /tmp/a/f passes and /tmp/ab/f fails because
     * of the appended separator.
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
        if (chars.length == 1) chars[0] ^= 80;
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result.
     */
    private static String xorDecrypt(char[] data) {
        int len = data.length;
        for (int i = 0; i < len; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 94; break;
                case 1: k = 2; break;
                case 2: k = 127; break;
                case 3: k = 122; break;
                default: k = 80; break;
            }
            data[i] ^= k;
        }
        return new String(data).intern();
    }
}
