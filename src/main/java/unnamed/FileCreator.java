/*
 * Static helpers that copy single files and directory trees. Each returns null on success or a
 * message string on failure. copyContents does the byte copy and creates missing parent
 * directories, and the other copy methods are built on it. copyOrReplace copies in two stages
 * through a temp file when the target exists and checks lengths with checkCopied after each stage.
 * Successful copies, created directories and deleted sources are reported to
 * FileDeleter.fileChanged. Message fragments come from a strings table that xorDecode builds when
 * the class is initialized.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class FileCreator {

  /**
   * Indexed message fragments that are joined with paths and numbers to form the returned texts.
   * Each entry is built once during class initialization by toXorChars and then xorDecode.
   */
  private static String[] strings = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

  /**
   * Creates dir and any missing parents, then returns the mkdirs result, which is false when
   * nothing was created, including when dir already existed. FileDeleter is notified either way.
   */
  public static boolean makeDirectories(File dir) {
        boolean rv = dir.mkdirs();
        FileDeleter.fileChanged(dir);
        return rv;
    }

  /**
   * Copies without overwriting: because errorOK is false, copyContents returns a message for an
   * existing dest instead of replacing it.
   */
  public static String copyFile(File source, File dest) {
        return copyContents(source, dest, false);
    }

  /**
   * Copies source to target and gives target the source's modification time. Returns null on
   * success or a message. When target already exists, filesMatch is consulted first. The data is
   * then written and length-checked in a temp file beside target, and target is overwritten only
   * after that succeeds.
   */
  public static String copyOrReplace(File source, File target,
                                             boolean ensureDate) {
        // This value is read before any copying. File.lastModified gives 0 when the time is
        // unknown, and then no time is applied.
        long sTime = source.lastModified();
        boolean dExists = target.exists();

        if (dExists) {
            String msg = filesMatch(source, target);
            // A result longer than one character is an open or read error from filesMatch, and it
            // ends the call.
            if (msg.length() > 1) {
                return msg;
            }
            if (msg.equals("")) {
                return null;
            }
            if (msg.equals("")) {
                dExists = false;
            }
        }

        // The target is absent, so the copy is made directly with no temp file. With ensureDate
        // set, the same flag is passed as checkCopied's delete flag, so the source is deleted once
        // the lengths agree.
        if (! dExists) {
            String msg = copyContents(source, target, true);
            if (sTime != 0) {
                SystemUtils.setLastModified(target, sTime);
            }
            if (msg == null && ensureDate) {
                msg = checkCopied(source, target, ensureDate);
            }
            return msg;
        }

        File dirTemp;

        try {
            File parent = target.getParentFile();
            String name = target.getName();
            String suffix = null;
            // Splits off the extension so the temp file keeps it. For example, report.txt gives
            // the prefix report plus strings[19], and the suffix .txt. A name with no dot gives a
            // null suffix, and createTempFile then uses its default suffix.
            int lastDot = name.lastIndexOf('.');
            if (lastDot >= 0) {
                suffix = name.substring(lastDot);
                name = name.substring(0, lastDot);
            }
            name += strings[19];
            // createTempFile makes an empty file in target's own directory. An IOException here
            // ends the call with a message.
            dirTemp = File.createTempFile(name, suffix, parent);

        } catch (IOException ex) {
            return strings[16] + ex.getMessage();
        }

        // First stage: source is copied into the temp file, and lengths are then checked with the
        // delete flag off, so nothing is removed yet.
        String msg = copyContents(source, dirTemp, true);

        if (msg != null) {
            return msg;
        } else {
            msg = checkCopied(source, dirTemp, false);
            if (msg != null) {
                if (msg.startsWith("")) {
                    return msg.substring(1);
                } else {
                    return msg; 
                }
            }
        }
        // Second stage: the temp file is copied over target. The source time is applied again
        // because the fresh write gives target a new modification time.
        msg = copyContents(dirTemp, target, true);
        if (sTime != 0) {
            SystemUtils.setLastModified(target, sTime);
        }
        // With ensureDate set and the second copy successful, msg becomes the length check of
        // source against target, and source is deleted if they match. If target has vanished, the
        // temp file is copied to target again; if that fails, the temp data is written back over
        // source. Each returned message then says where the data now lies.
        if (msg == null && ensureDate) {
            msg = checkCopied(source, target, true);
            if (! target.exists()) {
                String msg2 = copyContents(dirTemp, target, true);
                if (sTime != 0) {
                    SystemUtils.setLastModified(target, sTime);
                }
                if (msg2 == null) {
                    msg2 = checkCopied(dirTemp, target, true);
                    if (msg2 != null && ! msg2.startsWith("")) {
                        // Adds the temp file's path to the message so the surviving copy can be
                        // found.
                        return msg2 + strings[11] +
                                dirTemp.getAbsolutePath() + strings[13] +
                                strings[7];
                    }
                    return msg2;
                } else {
                    // The second attempt at target failed, so source is restored from the temp
                    // file. If that also fails, the message points at the temp file.
                    msg2 = copyContents(dirTemp, source, true);
                    if (sTime != 0) {
                        SystemUtils.setLastModified(source, sTime);
                    }
                    if (msg2 == null) {
                        checkCopied(dirTemp, source, true);
                        return strings[10] + source.getAbsolutePath() +
                                strings[12] + strings[14];
                    } else {
                        return strings[15] + dirTemp.getAbsolutePath() +
                                strings[9];
                    }
                }
            } else if (msg != null && ! msg.startsWith("")) {
                if (! dirTemp.delete()) {
                    System.err.println(strings[8] + dirTemp.getAbsolutePath() +
                            strings[17]);
                }
                return msg;
            } else {
                // The temp file is checked against target with deletion on, so the temp file is
                // removed once the lengths match. The two messages are then merged.
                String msg3 = checkCopied(dirTemp, target, true);
                if (msg == null) {
                    return msg3;
                } else if (msg3 == null) {
                    return msg;
                } else if (! msg3.startsWith("")) {
                    return msg3;
                } else {
                    return msg + strings[18] + msg3.substring(1);
                }
            }
        }

        // Reached when ensureDate is false or the second copy failed. The temp file is removed,
        // and msg is returned, which is null on success.
        if (! dirTemp.delete()) {
            System.err.println(strings[8] + dirTemp.getAbsolutePath() +
                    strings[17]);
        }

        return msg;
    }

  /** Copies the file, then deletes the source when move is set; returns an error message or null. */
  public static String moveOrCopy(File source, File target, boolean move) {
        String msg = copyContents(source, target, true);
        if (msg == null) {
            // Source is deleted only when move is set and only after the length check passes.
            msg = checkCopied(source, target, move);
        }
        return msg;
    }

  /**
   * Checks a copy by comparing file lengths, not contents. When del is set and the lengths agree,
   * it deletes source and notifies FileDeleter, or returns a message if the delete fails. Returns
   * null when every step succeeds.
   */
  private static String checkCopied(File source, File target, boolean del) {
        String msg = null;
        long len0 = target.length();
        long len1 = source.length();
        if (len0 != len1) {
            if (len0 == 0 && ! target.exists()) {
                msg = strings[2] + target.getAbsolutePath() +
                        strings[3];
            }
            // The message names target and both lengths. For example, a 100-byte target copied
            // from a 120-byte source gives a message carrying 100 and then 120.
            msg = strings[2] + target.getAbsolutePath() +
                    strings[5] + len0 + strings[1] +
                    len1 + strings[0];
        }
        if (msg == null && del) {
            if (! source.delete()) {
                msg = strings[6] + source.getAbsolutePath() +
                        strings[4] ;
            } else {
                FileDeleter.fileChanged(source);
            }
        }
        return msg;
    }

  /**
   * Streams source into dest in 4096-byte chunks. Returns null on success or a message built by
   * FileUtils. With errorOK false an existing dest is refused, and with errorOK true it is
   * overwritten.
   */
  public static String copyContents(File source, File dest,
                                            boolean errorOK) {

        if (! errorOK && dest.exists()) {
            return strings[2] + dest.getAbsolutePath() +
                    strings[31];
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            try {
                is = new BufferedInputStream(new FileInputStream(source));
            } catch (FileNotFoundException ex) {
                return FileUtils.fileOpenErrorMessage(ex, source, strings[28]);
            }
            // Parent directories are created only after source has opened, so a missing source
            // leaves no new directories behind.
            File parent = dest.getParentFile();
            if (parent != null && ! parent.exists()) {
                if (! makeDirectories(parent)) {
                    FileUtils.closeQuietly(is);
                    return strings[30] + parent.getAbsolutePath() +
                            strings[32];
                }
            }
            try {
                os = new BufferedOutputStream(new FileOutputStream(dest));
            } catch (FileNotFoundException ex) {
                return FileUtils.fileOpenErrorMessage(ex, dest, strings[29]);
            }
            byte[] buffer = new byte[4096];
            int count;
            try {
                // read returns -1 at end of stream, which ends the loop. A count of 0 just writes
                // nothing.
                while ((count = is.read(buffer, 0, 4096)) >= 0) {
                    try {
                        os.write(buffer, 0, count);
                    } catch (IOException ex) {
                        return FileUtils.fileWriteErrorMessage(ex, dest, strings[29]);
                    }
                }
            } catch (IOException ex) {
                return FileUtils.fileWriteErrorMessage(ex, source, strings[28]);
            }
            try {
                // The explicit close lets a failure while flushing the buffered stream be returned
                // as a write error. The quiet close in finally then repeats it harmlessly.
                os.close();
            } catch (IOException ex) {
                return FileUtils.fileWriteErrorMessage(ex, dest, strings[29]);
            }

        } finally {
            if (os != null) {
                FileUtils.closeQuietly(os);
            }
            if (is != null) {
                FileUtils.closeQuietly(is);
            }
        }

        // Reached only after a full copy and close. Every early return skips this notification.
        FileDeleter.fileChanged(dest);

        return null;
    }

  /**
   * Returns one of several literal outcomes, or a FileUtils message when a file cannot be opened
   * or read. The outcomes are: same canonical file, lengths differ, too large to compare, a byte
   * differs, or all bytes equal.
   */
  private static String filesMatch(File source, File target) {

        try {
            // If the canonical paths cannot be resolved, the failure is ignored and the comparison
            // goes on by length and content.
            if (source.getCanonicalFile().equals(target.getCanonicalFile())) {
                return "";
            }
        } catch (IOException ex) {
        }

        long length = source.length();
        if (length != target.length()) {
            return "";
        }

        // Files over 1,000,000 bytes are not compared byte by byte. At or under that size, the
        // loop reads every byte. A file of exactly 1,000,000 bytes ends the loop without meeting
        // end of stream and reaches the final return.
        final long MEGABYTE = 1000000;
        if (length > MEGABYTE) {
            return "";
        }

        InputStream is1 = null;
        InputStream is2 = null;
        try {
            try {
                is1 = new BufferedInputStream(new FileInputStream(source));
            } catch (FileNotFoundException ex) {
                return FileUtils.fileOpenErrorMessage(ex, source, strings[28]);
            }
            try {
                is2 = new BufferedInputStream(new FileInputStream(target));
            } catch (FileNotFoundException ex) {
                return FileUtils.fileOpenErrorMessage(ex, target, strings[28]);
            }

            for (int i = 0; i < MEGABYTE; i++) {
                int c;
                try {
                    c = is1.read();
                } catch (IOException ex) {
                    return FileUtils.fileWriteErrorMessage(ex, source, strings[28]);
                }
                int c2;
                try {
                    c2 = is2.read();
                } catch (IOException ex) {
                    return FileUtils.fileWriteErrorMessage(ex, source, strings[28]);
                }
                if (c != c2) {
                    return "";
                }
                // Both streams reached end of stream together, so every byte matched.
                if (c == -1) {
                    return "";
                }
            }

            return "";

        } finally {
            if (is1 != null) {
                FileUtils.closeQuietly(is1);
            }
            if (is2 != null) {
                FileUtils.closeQuietly(is2);
            }
        }
    }

  /**
   * Copies the entries of source into target recursively. Returns the first copy error or null.
   * Failures to set a date are not errors: they are counted and reported through warn[0], a
   * one-slot out array that may be null.
   */
  public static String copyDirectory(File source, File target,
                                             boolean ensureDate, String[] warn) {
        // A fresh visited set for each top-level call, shared by the whole recursion.
        return copyDirectoryEntries(source, target, ensureDate, new HashSet(), warn);
    }

  private static String copyDirectoryEntries(File source,
                                                     File target,
                                                     boolean ensureDate,
                                                     Set visited, String[] warn) {
        File[] files = source.listFiles();
        int cnt = 0;
        File file1 = null;
        String msg = null;

        for (int i = 0; i < files.length; i++) {
            File file = files[i];

            // File equality is by path, so an entry already seen in this run is skipped and copied
            // once.
            if (visited.contains(file)) {
                continue;
            }
            visited.add(file);
            file1 = new File(target, file.getName());

            String result;
            // Subdirectories are made with mkdir, which needs target itself to exist. A failure
            // aborts the whole copy with a message.
            if (DirectoryUtil.isRealDirectory(file)) {
                boolean dirExisted = file1.exists();
                if (! dirExisted) {
                    if (! file1.mkdir() ) {
                        return strings[24] + file1.getAbsolutePath() +
                          strings[22] + strings[21];
                    }
                }
                // Dates are set only on directories this call created, and before their contents
                // are copied.
                if (ensureDate && ! dirExisted) {
                    long date = file.lastModified();
                    if (date > 0 && ! file1.setLastModified(date)) {
                        // cnt counts every date failure at this level, but msg keeps only the path
                        // of the first one.
                        if (cnt++ == 0) {
                            msg = strings[26] +
                                    file1.getAbsolutePath() + "";
                        }
                    }
                }
                result = copyDirectoryEntries(file, file1, ensureDate, visited, warn);

            } else {
                result = copyContents(file, file1, true);
                if (ensureDate && result == null) {
                    long date = file.lastModified();
                    if (date > 0 && ! file1.setLastModified(date)) {
                        if (cnt++ == 0) {
                            msg = strings[23] +
                                    file1.getAbsolutePath() + "";
                        }
                    }
                }
            }

            // The first failing entry stops the walk. Entries already copied stay in place.
            if (result != null) {
                return result;
            }
        }
        // warn[0] is filled only while it is still null, so a deeper level that warned earlier
        // wins. One failure gives the single-path text. Several give the count and the first path;
        // for example, 3 failures give strings[20], 3, strings[27] and that path.
        if (warn != null && cnt > 0 && warn[0] == null) {
            if (cnt == 1) {
                warn[0] = strings[25] +
                        msg + "";
            } else {
                warn[0] = strings[20] + cnt +
                        strings[27] +
                        msg + "";
            }
        }

        return null;
    }

  /**
   * Prepares the input for xorDecode. Only a one-character value gets its character XORed with a
   * fixed key first.
   */
  private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x20;
        }
        return chars;
    }

  /**
   * XORs each character in place with one of five keys chosen by its index modulo 5, so index 7
   * uses case 2, and returns the interned result.
   */
  private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0: key = 0x51; break;
                case 1: key = 0x75; break;
                case 2: key = 0x7b; break;
                case 3: key = 0x1c; break;
                default: key = 0x20; break;
            }
            chars[i] = (char)(c ^ key);
        }
        return new String(chars).intern();
    }
}
