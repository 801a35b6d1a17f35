package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.SwingUtilities;

/**
 * Utility class.  Encapsulates a scheme in which many small data
 * fragments can effectively be stored in a single large file,
 * obviating the need to create a large number of small real files.
 * (The basic idea is to store in a data file the concatenation of all
 * the data fragments, and then store in an index file the names of
 * the original fragments, along with the offset and length of their
 * data.)
 */

public class TextFileIndex {
    private static String strings[] = {
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))
    };

    // // // -------------------- fields -----------------------

    private static Random random = new Random();

    // A cache for directory key -> index number mappings (-1 if none)
    private static LruCache integerCache = new LruCache(4, 50);

    // True once the master index has been rebuilt
    private static boolean scanned = false;

    // Used to select the index files when rebuilding the master index
    private static NumberedFileFilter fileFilter = new NumberedFileFilter();

    // Caches for indexed contents, per directory
    private static LruCache listCache = new LruCache(50, 50);
    private static LruCache charsetCache = new LruCache(15, 15);
    private static Map emptyEntries = new HashMap();
    private static Map emptyCharsets = new HashMap();

    // Support for editing an individual index + its data file
    private static File indexFile = null;
    private static Map entries = new HashMap();
    private static int nextOffset;

    // For managing path aliases
    private static PathAliasRegistry encoder = PathAliasRegistry.getInstance();

    // Return the contents of a file in the file index cache area.
    public static TextSource loadFile(final String name) {
        if (AppDirectories.isShutdown()) {
            return new TextSource();
        }
        return FileUtils.readTextFile(new File(AppDirectories.getCacheDir(), name),
                CharsetUtil.getSystemCharset());
    }

    //   Return a file in the file index cache area.  Useful for storing
    //   auxiliary cache areas.
    public static File dataFile(final String name) {
        if (AppDirectories.isShutdown()) {
            return null;
        }
        return new File(AppDirectories.getCacheDir(), name);
    }

    // Return the contents of a file in the external app/user dir.
    public static TextSource loadExternalFile(final String name) {
        final File configDir = AppDirectories.getUserConfigDir();
        if (AppDirectories.isShutdown() || configDir == null) {
            return new TextSource();
        }
        return FileUtils.readTextFile(new File(configDir, name), CharsetUtil.getSystemCharset());
    }

    // Stores a string in a file in the file index cache area
    // An error string is returned on failure
    public static String loadText(final String name, final String text) {
        if (AppDirectories.isShutdown()) {
            return null;
        }
        return FileUtils.writeText(new File(AppDirectories.getCacheDir(), name), CharsetUtil.getSystemCharset(),
                false,
                text);
    }

    public static String loadTextExternal(final String name, final String text) {
        final File configDir = AppDirectories.getUserConfigDir();
        if (configDir == null) {
            return null;
        }
        return FileUtils.writeText(new File(configDir, name),
                CharsetUtil.getSystemCharset(), false, text);
    }

    public static boolean deleteFile(final String name) {
        if (AppDirectories.isShutdown()) {
            return Boolean.TRUE.booleanValue();
        }
        return new File(AppDirectories.getCacheDir(), name).delete();
    }

    // // // -------------------- stuff for index entries --------------------

    //   Retrieves the data associated with a file, if any.  Simply
    //   provide the file's absolute paths.
    public static synchronized ReadResult storeFile(final String path) {
        final ReadResult empty = new ReadResult();
        final File cacheDir = AppDirectories.getCacheDir();
        if (cacheDir == null) {
            return empty;
        }
        String indexName = null;

        // 1ab) Try to obtain a regular index entry
        try {
            final Integer index = lookupIndex(path);
            if (index == null) {
                return empty;
            }
            indexName = index.toString();
        } catch (final AppException ae) {
            empty.error = ae.getMessage();
            return empty;
        }

        // 1ac) Obtain char sequence
        final File entryIndex = new File(cacheDir, strings[10] + indexName);
        final File entryData = new File(cacheDir, strings[6] + indexName);
        final File file = new File(path);
        final ReadResult result = readEntryData(entryIndex, entryData,
                StringEscapes.escape(file.getName(), true));

        // 1ad) If successful, occasionally drop the entry of a random file
        //      that no longer exists in this directory
        if (result.error != null) {
            // The index could not be read: remove the index and data files
            String message = FileUtils.parentPath(file);
            if (message == null) {
                message = result.error + strings[11];
            } else {
                message = result.error + strings[8] + message + strings[5];
            }
            FileUtils.deleteOrWarn(entryIndex, strings[7]);
            FileUtils.deleteOrWarn(entryData, strings[9]);
        } else {
            // No errors encountered.  Perform some cleanup, on a
            // slightly lazy basis.
            if (random.nextInt(20) == 5) {
                final String[] keyArray = new String[entries.size()];
                final String[] keys = (String[]) entries.keySet().toArray(
                        keyArray);
                if (keys.length > 0) {
                    final int choice;
                    if (keys.length == 1) {
                        choice = 0;
                    } else {
                        choice = random.nextInt(keys.length);
                    }
                    final String key = keys[choice];
                    final File sibling = new File(file.getParentFile(),
                            key);
                    if (sibling.exists() == false) {
                        String dirPath = FileUtils.parentPath(file);
                        if (dirPath == null) {
                            dirPath = "";
                        }
                        removeEntry(entryIndex, entryData,
                                StringEscapes.escape(encoder.compactPath(dirPath), true),
                                sibling.getName());
                    }
                }
            }
        }
        return result;
    }

    //   Writes data for a file.  If the file has no existing data, then a
    //   new entry will be created.  If the text data is large enough to
    //   overwhelm the amount of space associated with a previous version
    //   of the file, then this entry will be deleted, and the file written
    //   anew.
    //
    // @param filePath The absolute path of the file
    // @param input The characters to store for the file.
    // @return The user-readable error message if failure, null if
    // success.
    public static String saveFile(final String path, final String text) {
        // 1a) Obtain a string

        //   1aa) Test if caching disabled
        final File cacheDir = AppDirectories.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        String indexName = null;

        //   1ab) Try to obtain a regular index entry
        try {
            final Integer index = lookupIndex(path);
            if (index != null) {
                indexName = index.toString();
            }
        } catch (final AppException ae) {
            return ae.getMessage();
        }

        //   1ac) No entry, create one
        final File file = new File(path);
        File candidate = null;
        int number = 0;
        if (indexName == null) {
            // find a unique name
            int attempt;
            for (attempt = 0; attempt < 100; ++attempt) {
                number = ((char) path.hashCode() + random
                        .nextInt(65536))
                        % 99999;
                candidate = new File(cacheDir, strings[10] + number);
                if (candidate.exists() == false) {
                    break;
                }
            }
            attempt = 0;
            while (candidate.exists() && attempt++ < 100) {
                number = (number + 1) % 99999;
                candidate = new File(cacheDir, strings[10] + number);
            }
            // If it still exists, report failure.
            if (candidate.exists()) {
                return strings[31];
            } else {
                indexName = String.valueOf(number);
                // Add a new entry to the master index file
                final String error = appendIndexEntry(
                        file.getParentFile(), indexName, new Integer(
                                number));
                if (error != null) {
                    return error;
                }
            } // else no files exist
        } // if index entry is non-existent


        //   1b) Try to write the string
        String dirPath = FileUtils.parentPath(file);
        if (dirPath == null) {
            dirPath = "";
        }
        return updateEntry(indexName, StringEscapes.escape(encoder.compactPath(dirPath),
                true),
                StringEscapes.escape(file.getName(), true), text);
    }

    private static Integer lookupIndex(final String path) throws AppException {
        String dirPath = FileUtils.parentPath(new File(path));
        if (dirPath == null) {
            dirPath = "";
        }
        return findIndex(dirPath);
    }

    // Scans the master index file looking for the index associated with a
    // particular directory
    private static Integer findIndex(final String dirPath) throws AppException {

        final String key = encoder.compactPath(dirPath);
        // See if the entry's in the cache
        final Integer cached = (Integer) integerCache.get(key);
        if (cached != null) {
            if (cached.intValue() < 0) {
                return null;
            }
            return cached;
        }

        // Determine if a new master index file needs to be created
        final File masterFile = new File(AppDirectories.getCacheDir(), strings[18]);
        if ((masterFile.exists() == false) || (random.nextInt(scanned ? 200 : 30)
                == 10)) {
            final String error = rebuildIndex();
            if (error != null) {
                throw new AppException(error);
            }
        } // if scan for file (non)-existence needed

        // Scan the file

        final String masterPath = masterFile.getAbsolutePath();
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(masterFile);
        } catch (final FileNotFoundException e) {
            throw new AppException(FileUtils.fileOpenErrorMessage(e,
                    masterFile, strings[14]));
        }

        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(stream.getChannel(), true, masterPath);
        } catch (final IOException e) {
            FileUtils.closeQuietly(stream);
            throw new AppException(strings[13]
                    + masterFile.getAbsolutePath()
                    + strings[1]
                    + e.getMessage());
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream,
                    strings[2]));
        } catch (final UnsupportedEncodingException e) {
            FileUtils.releaseLock(lock, masterPath);
            FileUtils.closeQuietly(stream);
            throw new AppException(FileUtils.fileOpenErrorMessage(e,
                    masterFile, strings[14]));
        }

        String value = null;
        try {
            // Skip first line
            reader.readLine();

            // Each entry is a directory key line followed by its index number
            String line;
            while ((line = reader.readLine()) != null) {
                final String entryKey = StringEscapes.unescape(line, 0, line.length());

                // get entry value
                final String entryValue = reader.readLine();
                if (entryValue == null) {
                    throw new AppException(errorMessage(masterFile, 1));
                }

                if (entryKey.equals(key)) {
                    value = entryValue;
                    break;
                }
            }
        } catch (final IOException e) {
            throw new AppException(FileUtils.fileWriteErrorMessage(e,
                    masterFile, strings[14]));
        } finally {
            FileUtils.releaseLock(lock, masterPath);
            FileUtils.closeQuietly(reader);
        }

        // Translate the encoded value into an integer
        if (value == null) {
            integerCache.put(key, Integer.valueOf(-1));
            return null;
        }
        final int index = parseIndex(value);
        if (index == -1) {
            throw new AppException(errorMessage(masterFile, 2));
        }

        final Integer result = new Integer(index);
        integerCache.put(key, result);
        return result;
    }

    // Rebuilds the master index, dropping index files whose directories
    // have disappeared
    private static String rebuildIndex() {
        // Get a list of index files in the cache dir
        final File cacheDir = AppDirectories.getCacheDir();
        final File[] indexFiles = cacheDir.listFiles(fileFilter);

        // Create a new master index file
        final File masterFile = new File(cacheDir, strings[18]);
        final String masterPath = masterFile.getAbsolutePath();
        FileOutputStream stream = null;
        try {
            stream = FileUtils.openOutputStream(masterFile);
        } catch (final FileNotFoundException e) {
            return FileUtils.fileOpenErrorMessage(e, masterFile,
                    strings[0]);
        }

        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(stream.getChannel(), false, masterPath);
        } catch (final IOException e) {
            FileUtils.closeQuietly(stream);
            return strings[4] + masterFile.getAbsolutePath() + strings[1]
                    + e.getMessage();
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(stream,
                    strings[2]));
        } catch (final UnsupportedEncodingException e) {
            FileUtils.releaseLock(lock, masterPath);
            FileUtils.closeQuietly(stream);
            return FileUtils.fileOpenErrorMessage(e, masterFile,
                    strings[0]);
        }

        // Write the header
        try {
            writer.write(strings[26]);
        } catch (final IOException e) {
            FileUtils.releaseLock(lock, masterPath);
            FileUtils.closeQuietly(writer);
            final String error = FileUtils.fileWriteErrorMessage(
                    e, masterFile, strings[0]);
            FileUtils.deleteOrWarn(masterFile, strings[24]);
            return error;
        }

        // Scan all index files in the cache dir
        for (int n = 0; n < indexFiles.length; ++n) {

            // Get file data
            FileInputStream input = null;
            try {
                input = new FileInputStream(indexFiles[n]);
            } catch (final FileNotFoundException e) {
                continue;
            }
            final String filePath = indexFiles[n]
                    .getAbsolutePath();
            FileLock fileLock = null;
            try {
                fileLock = FileUtils.lockChannel(input.getChannel(),
                        true, filePath);
            } catch (final IOException e) {
                FileUtils.closeQuietly(input);
                continue;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        input,
                        strings[2]));
            } catch (final UnsupportedEncodingException e) {
                FileUtils.releaseLock(fileLock, filePath);
                FileUtils.closeQuietly(input);
                continue;
            }
            String header = null;
            String dirLine = null;
            try {
                header = reader.readLine();
                dirLine = reader.readLine();
            } catch (final IOException e) {
                FileUtils.releaseLock(fileLock, filePath);
                FileUtils.closeQuietly(reader);
                continue;
            }
            FileUtils.releaseLock(fileLock, filePath);
            FileUtils.closeQuietly(reader);

            // Get the directory path
            File dir = null;
            if (dirLine != null) {
                final String decoded = StringEscapes.unescape(dirLine, 0,
                        dirLine.length());
                final String expanded = encoder.expandPath(decoded);
                if (expanded != null) {
                    dir = new File(expanded);
                }
            }

            // Keep the index only if its directory still exists
            if ((dirLine == null)
                    || (dirLine.length() == 0)
                    || !"".equals(header)
                    || ((dir == null) ? false : dir
                    .exists()) == false) {
                // delete the index and its data file
                FileUtils.deleteOrWarn(indexFiles[n], strings[25]);
                final String dataName = strings[6]
                        + indexFiles[n].getName().substring(3);
                FileUtils.deleteOrWarn(new File(
                        indexFiles[n].getParentFile(), dataName),
                        strings[23]);
            } else {

                try {
                    writer.write(dirLine);
                    writer.write('\n');
                    writer.write(indexFiles[n].getName().substring(3));
                    writer.write('\n');
                } catch (final IOException e) {
                    FileUtils.releaseLock(lock, masterPath);
                    FileUtils.closeQuietly(writer);
                    final String error = FileUtils.fileWriteErrorMessage(
                            e, masterFile, strings[0]);
                    FileUtils.deleteOrWarn(masterFile, strings[27]);
                    return error;
                }
            } // else we have a match

        }

        FileUtils.releaseLock(lock, masterPath);
        FileUtils.closeQuietly(writer);
        scanned = true;
        return null;
    }

    // Adds a new entry to the end of the master index file
    private static String appendIndexEntry(final File dir, final String indexName,
                                           final Integer index) {
        File masterFile = new File(AppDirectories.getCacheDir(), strings[18]);
        final String key = encoder.compactPath(dir
                .getAbsolutePath());
        final String line = StringEscapes.escape(key, true) + '\n'
                + indexName + '\n';
        long length = masterFile.length();
        if (length > 1073741823) {
            return strings[16]
                    + masterFile.getAbsolutePath()
                    + strings[21];
        }
        // Insert the entry into the cache
        integerCache.put(key, index);

        // Write the entry to the file
        return writeAt(masterFile, (int) length, line);
    }

    // // // -------------------- stuff for index files --------------------

    //   Reads the keys stored in an index file.  The first line is a
    //   header, the second the directory; after that each key line is
    //   followed by a line of numeric data, which is skipped.
    //
    // @param file The index file
    // @return The keys, or a user-readable error if appropriate
    public static StringArrayValue readLines(final File file) {
        StringArrayValue result = new StringArrayValue();

        // Open the target file
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
        } catch (final FileNotFoundException e) {
            if (file.isFile()) {
                result.error = FileUtils.fileOpenErrorMessage(e,
                        file, strings[14]);
            } else {
                result.active = false;
            }
            return result;
        }

        final String path = file.getAbsolutePath();
        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(stream.getChannel(), true,
                    path);
        } catch (final IOException e) {
            FileUtils.closeQuietly(stream);
            result.error = strings[13]
                    + file.getAbsolutePath()
                    + strings[1]
                    + e.getMessage();
            return result;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream,
                    strings[2]));
        } catch (final UnsupportedEncodingException e) {
            FileUtils.releaseLock(lock, path);
            FileUtils.closeQuietly(stream);
            result.error = strings[3];
            return result;
        }
        List keys = new ArrayList();

        // Skip first line
        try {
            reader.readLine();
            String line;

            // Get the name
            if (reader.readLine() == null) {
                result.error = errorMessage(file, 3);
                return result;
            }

            // get each line
            while ((line = reader.readLine()) != null) {
                if (reader.readLine() == null) {
                    result.error = errorMessage(file, 4);
                    return result;
                }
                keys.add(line);
            } // while true

        } catch (final IOException e) {
            result.error = FileUtils.fileWriteErrorMessage(e,
                    file, strings[14]);
            return result;
        } finally {
            FileUtils.releaseLock(lock, path);
            FileUtils.closeQuietly(reader);
        }
        result.values = new String[keys.size()];
        for (int n = 0; n < keys.size(); ++n) {
            result.values[n] = (String) keys
                    .get(n);
        }
        return result;
    }

    // Return the cached list for a file.
    // Uses cached list if possible, re-reading from file as needed.
    public static List readListFromPath(final String path) {
        final File file = new File(path);
        return lookupList(FileUtils.parentPath(file), file.getName());
    }

    // list for a File
    public static List readListFile(final File file) {
        return lookupList(FileUtils.parentPath(file), file.getName());
    }

    // common
    public static synchronized List lookupList(final String dirPath, final String name) {
        // Normalize path if necessary
        final String normalized;
        if (dirPath == null) {
            return TokenKinds.findKinds(name);
        } else {
            final File dir = new File(dirPath);
            String canonical = null;
            try {
                canonical = dir.getCanonicalPath();
            } catch (final IOException e) {
                canonical = dirPath;
            }
            normalized = canonical;
        }

        // Look for the list in the listCache
        if (!AppDirectories.isShutdown()) {
            Map lists = (Map) listCache.get(normalized);
            if (lists == null) {
                final String error = refreshIndex(normalized);
                if (error != null) {
                    SwingUtilities
                            .invokeLater(new Runnable() {
                                public void run() {
                                    PromptDialog.showError(MainFrame.getInstance(), error);
                                }
                            });
                }
                lists = (Map) listCache.get(normalized);
            }
            if (lists != null) {
                final List list = (List) lists.get(name);
                if (list != null) {
                    return list;
                }
            }
        } // shutdown check

        return TokenKinds.findKinds(name);
    }

    // Rereads the index of a single directory.
    private static String refreshIndex(final String dirPath) {
        Integer index = null;

        // Obtain the directory's index number
        try {
            index = findIndex(dirPath);
            if (index == null) {
                listCache.put(dirPath, emptyEntries);
                charsetCache.put(dirPath, emptyCharsets);
                return null;
            } // if no index associated with directory
        } catch (final AppException ae) {
            return ae.getMessage();
        }

        final File cacheDir = AppDirectories.getCacheDir();
        final File entryIndex = new File(cacheDir, strings[10]
                + index.toString());
        final File entryData = new File(cacheDir, strings[6]
                + index.toString());
        // Load the index file unless it is already loaded
        if (entryIndex.equals(indexFile) == false) {
            if (entryIndex.exists() == false) {
                return null;
            }
            final String error = loadIndexFile(entryIndex);
            if (error != null) {
                return error;
            }
        }
        RandomAccessFile data = null;
        try {
            data = new RandomAccessFile(entryData, "");
        } catch (final FileNotFoundException e) {
            return FileUtils.fileOpenErrorMessage(e, entryData,
                    strings[14]);
        }

        final String dataPath = entryData.getAbsolutePath();
        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(data.getChannel(), true,
                    dataPath);
        } catch (final IOException e) {
            FileUtils.closeQuietly(data);
            return strings[13]
                    + entryData.getAbsolutePath() + strings[1]
                    + e.getMessage();
        }

        try {
            // Convert entries map into an array
            final SortedEntry[] sorted = new SortedEntry[entries.size()];
            int count = 0;
            for (final Iterator it = entries.entrySet().iterator(); it
                    .hasNext();
                    ++count) {
                final Map.Entry mapEntry = (Map.Entry) it.next();
                final String key = (String) mapEntry.getKey();
                final IndexEntry entry = (IndexEntry) mapEntry.getValue();
                sorted[count] = new SortedEntry(key,
                        entry.offset, entry.length);
            }

            Arrays.sort(sorted);

            final Map kinds = new HashMap(sorted.length);
            final Map charsets = new HashMap(sorted.length);
            final byte[] header = new byte[12];

            // Each entry holds up to three records, each starting with
            // '!', a decimal length, ';', a type letter and a newline.
            // 's' records give a token kind, 'u' records hold lines, of
            // which those starting with 'h' name a charset.
            for (int n = 0; n < sorted.length; ++n) {

                // Read the start of the values
                int position = sorted[n].offset;
                final int end = position
                        + sorted[n].length;
                int record = 0;
                int valueLength;
                int digitCount;
                for (; record < 3 && position + 4 <= end; position += digitCount
                        + 4
                        + valueLength, record++) {

                    data.seek(position);
                    final int read = data.read(header);
                    if (read < 6 || header[0] != '!') {
                        break; // file format error
                    }

                    // Read the integer, digit by digit
                    int pos = 1;
                    valueLength = 0;
                    digitCount = 0;
                    for (; (pos < read)
                            && (header[pos] >= '0')
                            && (header[pos] <= '9'); ++pos) {
                        valueLength = valueLength * 10
                                + (header[pos] - '0');
                        digitCount++;
                    }

                    // Read the semicolon, the letter, and the newline
                    if (pos > read - 4
                            || header[pos] != ';'
                            || header[pos + 2] != '\n') {
                        break; // file format error
                    }
                    final char type = (char) header[pos + 1];

                    // Switch on the letter
                    if (type == 's') {

                        final char kindChar = (char) header[pos + 3];
                        final int kind = TokenKinds.indexOfChar(kindChar);
                        if (kind >= 0) {
                            final List list = new ArrayList();
                            list.add(Integer.valueOf(kind));
                            kinds.put(sorted[n].key, list);
                        }
                    } else if (type == 'u') {

                        // Obtain the characters of this value
                        final byte[] bytes = new byte[valueLength];
                        data.seek(position + digitCount + 4);
                        data.readFully(bytes);

                        // convert to a string
                        final String text = new String(bytes, 0,
                                valueLength,
                                strings[12]);

                        // Now, obtain the char set
                        int start = 0;
                        int lineEnd = 0;
                        do {
                            lineEnd = text
                                    .indexOf('\n', start);
                            if (lineEnd == -1) {
                                break;
                            }
                            if (text.charAt(start) == 'h') {
                                final String charsetName = StringEscapes.unescape(text,
                                        start + 1, lineEnd);
                                try {
                                    final Charset charset = CharsetUtil.findCharset(charsetName);
                                    charsets.put(sorted[n].key,
                                            charset);
                                } catch (final IllegalCharsetNameException e) {
                                    // ignore unknown charsets
                                } catch (final UnsupportedCharsetException e) {
                                    // ignore unknown charsets
                                }
                            } // record charset
                            start = lineEnd + 1;
                        } while (start < text.length()); // read until EOF

                    }
                }

            } // for each element of the index

            // Cache the found list and charset maps
            listCache.put(dirPath, kinds);
            charsetCache.put(dirPath, charsets);
        } catch (final IOException e) {
            return FileUtils.fileWriteErrorMessage(e, entryData,
                    strings[14]);
        } finally {
            FileUtils.releaseLock(lock, dataPath);
            FileUtils.closeQuietly(data);
        }
        return null;
    }

    // Removes the cached list associated with a file's directory.
    public static synchronized void invalidate(final File file) {
        final String dirPath = FileUtils.parentPath(file);
        File dir = null;
        String key = null;
        if (dirPath == null) {
            key = "";
        } else {
            dir = new File(dirPath);
            try {
                key = dir.getCanonicalPath();
            } catch (final IOException e) {
                return;
            }
        }
        listCache.remove(key);
    }

    // Clear cached lists.
    public static synchronized void clearCache() {
        listCache.clear();
    }

    // // // ------------------------ charset list interface------------------------


    // Try to obtain the charset associated with an abs. file path.
    // @return the charset, or the default charset if none has
    // been specified, or the index can't be loaded.
    public static Charset charsetForPath(final String path) {
        final File file = new File(path);
        return charsetOf(FileUtils.parentPath(file), file.getName());
    }

    // Obtains the file's character set
    public static Charset charsetForFile(final File file) {
        return charsetOf(FileUtils.parentPath(file), file.getName());
    }

    // Looks for the character set associated with a file, NULL
    // if none.
    public static Charset charsetOfPath(final String path) {
        final File file = new File(path);
        return cachedCharset(FileUtils.parentPath(file), file.getName());
    }

    // Looks for the character set associated with a file, NULL
    // if none.
    public static Charset charsetOfFile(final File file) {
        return cachedCharset(FileUtils.parentPath(file), file.getName());
    }

    // Common -- obtain cached
    public static synchronized Charset charsetOf(final String dirPath, final String name) {
        final Charset charset = cachedCharset(dirPath, name);
        if (charset == null) {
            return OptionsStore.getReadCharset();
        }
        return charset;
    }

    // common
    // @return NULL if none
    public static synchronized Charset cachedCharset(final String dirPath, final String name) {
        // Normalize path if necessary
        String normalized;
        if (dirPath == null) {
            normalized = "";
        } else {
            final File dir = new File(dirPath);
            try {
                normalized = dir.getCanonicalPath();
            } catch (final IOException e) {
                normalized = dirPath;
            }
        }

        // Look for the charset in the charsetCache
        if (!AppDirectories.isShutdown()) {
            Map charsets = (Map) charsetCache.get(normalized);
            if (charsets == null) {
                final String error = refreshIndex(normalized);
                if (error != null) {
                    SwingUtilities
                            .invokeLater(new Runnable() {
                                public void run() {
                                    PromptDialog.showError(MainFrame.getInstance(), error);
                                }
                            });
                }
                charsets = (Map) charsetCache.get(normalized);
            }
            if (charsets != null) {
                final Charset charset = (Charset) charsets.get(name);
                if (charset != null) {
                    return charset;
                }
            }
        }
        return null;
    } // cachedCharset

    // Reads the data associated with a particular entry.
    @SuppressWarnings("resource")
    public static synchronized ReadResult readEntryData(final File entryIndex,
                                                        final File entryData, final String key) {
        final ReadResult result = new ReadResult();

        // Load the index file if needed.
        if (entryIndex.equals(indexFile) == false) {
            final String error = loadIndexFile(entryIndex);
            if (error != null) {
                result.error = error;
                return result;
            }
        }

        // find the entry
        final IndexEntry entry = (IndexEntry) entries.get(key);
        if (entry == null) {
            return result;
        } // if no such entry present

        // read from indicated data entry
        RandomAccessFile data = null;
        try {
            data = new RandomAccessFile(entryData, "");
        } catch (final FileNotFoundException e) {
            result.error = FileUtils.fileOpenErrorMessage(e,
                    entryData, strings[14]);
            return result;
        }


        final String dataPath = entryData.getAbsolutePath();
        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(data.getChannel(), true,
                    dataPath);
        } catch (final IOException e) {
            FileUtils.closeQuietly(data);
            result.error = strings[13]
                    + entryData.getAbsolutePath()
                    + strings[1]
                    + e.getMessage();
            return result;
        }

        try {
            data.seek(entry.offset);
            final byte[] bytes = new byte[entry.length];
            data.readFully(bytes);
            // Convert to characters
            result.chars = new char[bytes.length];
            for (int n = 0; n < bytes.length; ++n) {
                result.chars[n] = (char) (bytes[n] & 0xFF);
            }
            result.count = bytes.length;
            return result;
        } catch (final IOException e) {
            result.error = FileUtils.fileWriteErrorMessage(e,
                    entryData, strings[14]);
            return result;
        } finally {
            FileUtils.releaseLock(lock, dataPath);
            FileUtils.closeQuietly(data);
        }
    }

    // write entry method
    private static synchronized String updateEntry(final String indexName, final String dirKey,
                                                   final String key, final String text) {
        final File cacheDir = AppDirectories.getCacheDir();
        return writeEntry(new File(cacheDir, strings[10] + indexName),
                new File(cacheDir, strings[6] + indexName),
                dirKey, key, text);

    }

    // common
    public static synchronized String writeEntry(final File entryIndex, final File entryData, final String dirKey,
                                                 final String key, final String text) {
        // 1a) Test if target index file exists
        if (entryIndex.exists() == false) {

            // 1b) No data specified, so return immediately
            if (text == null) {
                return null;
            }

            // 1c) Create an index associated with the specified entry.
            return createIndex(entryIndex, entryData, dirKey, key,
                    text);
        }

        // 1d) Load the index if needed.
        if (entryIndex.equals(indexFile) == false) {
            final String error = loadIndexFile(entryIndex);
            if (error != null) {
                return error;
            }
        }

        // 2) If there was no text, remove the entry
        if (text == null) {
            return removeEntry(entryIndex, entryData, dirKey, key);
        } // if we're just deleting this thing

        // 2b) Find the size of the indicated entry.
        // If its capacity is less than the length of the new text and it
        // can't grow in place, then delete and recreate the entry.
        // If it's got a lot of empty space, then delete and recreate it too.
        int length = text.length();
        IndexEntry entry = (IndexEntry) entries.get(key);
        if ((entry != null)
                && (((length > entry.capacity)
                && ((entry.capacity + entry.offset) != nextOffset))
                || ((length < entry.capacity / 4) && entry.capacity > 100))) {
            final String error = removeEntry(entryIndex, entryData, dirKey, key);
            if (error != null) {
                return error;
            } // if entry removal from the data area failed
        } // if we're too big

        // 2c) Append the entry
        return appendEntry(entryIndex, entryData, key, text);

    }

    // Writes an entry, creating it at the end of the data area if needed
    private static String appendEntry(final File entryIndex, final File entryData, final String key,
                                      final String text) {
        int length = text.length();
        IndexEntry entry = null;

        // 2) Find the entry.  If it has no entry (it didn't exist), then
        // initialize the entry with twice the needed capacity and append
        // it to the index file.
        entry = (IndexEntry) entries.get(key);
        if (entry == null) {
            // 2a) If we're exceeding the limit for the index file, then return a
            // user-readable message
            final long indexLength = entryIndex.length();
            if (indexLength > 1073741823) {
                return strings[16] + entryIndex.getAbsolutePath()
                        + strings[21];
            } // if limit exceeded


            // 2b) Create an entry for the file
            final int position = (int) indexLength;
            entry = new IndexEntry(nextOffset, length, 2 * length, position
                    + key.length() + 1);
            entries.put(key, entry);
            nextOffset += entry.capacity;

            // 2c) Convert the entry to text and write it
            final String line = key
                    + "\n"
                    + BoundsFormat.encodeFourInts(entry.offset, entry.length, entry.capacity,
                    entry.headerPos) + '\n';
            final String error = writeAt(entryIndex, position, line);
            if (error != null) {
                return error;
            }
        } // if the file has no entry
        // 3) If the entry is too small, grow it in place when it is the
        // last one in the data area.
        if (entry.capacity < length) {
            if ((entry.offset + entry.capacity) == nextOffset) {

                entry.capacity = length;
                entry.length = length;
                nextOffset = entry.offset + entry.capacity;

                // 3b) Modify the in-file entry
                final String error = writeAt(entryIndex, entry.headerPos + 4,
                        BoundsFormat.encodeInt(entry.length)
                                + BoundsFormat.encodeInt(entry.capacity));
                if (error != null) {
                    return error;
                }
            } else {
                return strings[22];
            }
        } else if (entry.length != length) {
            entry.length = length;

            // Modify the in-file entry
            final String error = writeAt(entryIndex, entry.headerPos + 4,
                    BoundsFormat.encodeInt(entry.length));
            if (error != null) {
                return error;
            }
        } // else need to change the size of the entry

        // 3c) Write the entry into its data region
        return writeAt(entryData, entry.offset, text);
    } //   appendEntry

    // util method
    private static String writeAt(final File file, final int position, final String text) {

        final String path = file.getAbsolutePath();
        RandomAccessFile access = null;
        try {
            access = FileUtils.openRandomAccess(file);
        } catch (final FileNotFoundException e) {
            System.err.println(strings[28] + path + ""
                    + e);
            Thread.dumpStack();
            System.err.flush();
            return FileUtils.fileOpenErrorMessage(e, file, strings[29]);
        }


        FileLock lock = null;
        try {
            lock = FileUtils.lockRegion(access.getChannel(), position, text.length(), false, path);
        } catch (final IOException e) {
            FileUtils.closeQuietly(access);
            return strings[4] + file.getAbsolutePath() + strings[1] + e.getMessage();
        }


        String error = null;
        try {
            access.seek(position);
            access.writeBytes(text);
        } catch (final IOException e) {
            error = FileUtils.fileWriteErrorMessage(e, file, strings[30]);
        }

        FileUtils.releaseLock(lock, path);
        FileUtils.closeQuietly(access);
        return error;

    }

    // Removes the content associated with a name.
    private static String removeEntry(final File entryIndex, final File entryData, final String dirKey,
                                      final String key) {

        // 1) Check if the named entry is there.
        IndexEntry removed = (IndexEntry) entries.get(key);
        if (removed == null) {
            return strings[32];
        }

        // 2) Fix entry list.  Remove the entry.  Reduce the offset of all entries
        // located after it.
        entries.remove(key);
        IndexEntry other;
        for (final Iterator it = entries.values().iterator(); it.hasNext(); ) {
            other = (IndexEntry) it.next();
            if (other.offset > removed.offset) {
                other.offset -= removed.capacity;
            }
        } // for all entries

        // 3) Reconstruct the index file
        final String error = writeIndexFile(entryIndex, dirKey);
        if (error != null) {
            return error;
        }

        // 4a) Open the file
        final String dataPath = entryData.getAbsolutePath();
        RandomAccessFile data = null;
        try {
            data = FileUtils.openRandomAccess(entryData);
        } catch (final FileNotFoundException e) {
            System.err.println(strings[33] + dataPath + ""
                    + e);
            Thread.dumpStack();
            System.err.flush();
            return FileUtils.fileOpenErrorMessage(e, entryData, strings[29]);
        }


        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(data.getChannel(), false, dataPath);
        } catch (final IOException e) {
            FileUtils.closeQuietly(data);
            return strings[4] + entryData.getAbsolutePath() + strings[1] + e.getMessage();
        }


        // 4b) Shift back all bytes located after the deleted entry
        int writePosition = removed.offset;
        int readPosition = removed.offset + removed.capacity;
        byte[] buffer = new byte[5000];
        try {
            while (true) {
                data.seek(readPosition);
                final int read = data.read(buffer);
                if (read == -1) {
                    break;
                }

                // Update positions of elements which haven't been read yet
                readPosition += read;

                // Write the elements
                data.seek(writePosition);
                data.write(buffer, 0, read);
                writePosition += read;
            } // while more data to shift

            // 4c) Set new file length
            data.setLength(nextOffset);
            return null;
        } catch (final IOException e) {
            return FileUtils.fileWriteErrorMessage(e, entryData, strings[30]);
        } finally {
            FileUtils.releaseLock(lock, dataPath);
            FileUtils.closeQuietly(data);
        }
    } // private removeEntry


    // // // ---------------------- index i/o stuff --------------------------------


    // Writes an index file to disk
    private static String writeIndexFile(final File file, final String dirKey) {

        FileOutputStream stream = null;
        try {
            stream = FileUtils.openOutputStream(file);
        } catch (final FileNotFoundException e) {
            return FileUtils.fileOpenErrorMessage(e, file, strings[0]);
        }

        final String path = file.getAbsolutePath();
        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(stream.getChannel(), false, path);
        } catch (final IOException e) {
            FileUtils.closeQuietly(stream);
            return strings[4] + path + strings[1] + e.getMessage();
        }


        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(stream, strings[2]));
        } catch (final UnsupportedEncodingException e) {
            FileUtils.releaseLock(lock, path);
            FileUtils.closeQuietly(stream);
            return strings[3];
        }
        String result = null;
        try {
            // Write the header and the directory line
            writer.write(strings[15]);

            writer.write(dirKey);
            writer.write('\n');
            int position = 2 // header line
                    + dirKey.length() + 1; // directory + "\n"
            nextOffset = 0;

            IndexEntry intEntry;
            String key;
            for (final Iterator it = entries.entrySet().iterator(); it.hasNext(); ) {
                final Map.Entry mapEntry = (Map.Entry) it.next();
                key = (String) mapEntry.getKey();
                intEntry = (IndexEntry) mapEntry.getValue();

                // Write the key and newline
                writer.write(key);
                writer.write('\n');
                position += key.length() + 1;

                // Write the index entry's values
                intEntry.headerPos = position;
                writer.write(BoundsFormat.encodeFourInts(intEntry.offset, intEntry.length, intEntry.capacity,
                        intEntry.headerPos));
                writer.write('\n');
                position += 17;

                // Update next offset
                if ((intEntry.offset + intEntry.capacity) > nextOffset) {
                    nextOffset = intEntry.offset + intEntry.capacity;
                }
            } // for each entry

            writer.flush();
            return result;
        } catch (final IOException e) {
            return FileUtils.fileWriteErrorMessage(e, file, strings[0]);
        } // write error on index file
        finally {
            FileUtils.releaseLock(lock, path);
            FileUtils.closeQuietly(writer);
        }
    } // writeIndexFile

    // Creates an index file and a data file holding a single entry.
    private static String createIndex(final File entryIndex, final File entryData, final String dirKey,
                                      final String key, final String text) {
        indexFile = entryIndex;

        entries.clear();
        final IndexEntry entry;
        final int capacity = text.length() * 2; // allocate 2x the data needed
        entry = new IndexEntry(0, text.length(), capacity < 50 ? 50 : capacity, 2
                + dirKey.length() + 1 + key.length() + 1);
        entries.put(key, entry);

        // Write the index file
        final String error = writeIndexFile(entryIndex, dirKey);
        if (error != null) {
            return error;
        }

        // Attempt creation of the data file

        FileOutputStream stream = null;
        try {
            stream = FileUtils.openOutputStream(entryData);
        } catch (final FileNotFoundException e) {
            return FileUtils.fileOpenErrorMessage(e, entryData, strings[0]);
        }

        final String dataPath = entryData.getAbsolutePath();
        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(stream.getChannel(), false, dataPath);
        } catch (final IOException e) {
            FileUtils.closeQuietly(stream);
            return strings[4] + entryData.getAbsolutePath() + strings[1] + e.getMessage();
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(stream, strings[2]));
        } catch (final UnsupportedEncodingException e) {
            FileUtils.releaseLock(lock, dataPath);
            FileUtils.closeQuietly(stream);
            return strings[3];
        }

        try {
            writer.write(text);
            writer.flush();
        } // try
        catch (final IOException e) {
            return FileUtils.fileWriteErrorMessage(e, entryData, strings[0]);
        } // write error on data file
        finally {
            FileUtils.releaseLock(lock, dataPath);
            FileUtils.closeQuietly(writer);
        }
        return null;
    }

    // Loads an index file into memory
    private static String loadIndexFile(final File file) {
        // 2) Open the file

        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
        } catch (final FileNotFoundException e) {
            return FileUtils.fileOpenErrorMessage(e, file, strings[14]);
        }

        final String path = file.getAbsolutePath();
        FileLock lock = null;
        try {
            lock = FileUtils.lockChannel(stream.getChannel(), true, path);
        } catch (final IOException e) {
            FileUtils.closeQuietly(stream);
            return strings[13] + file.getAbsolutePath() + strings[1] + e.getMessage();
        }


        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream, strings[2]));
        } catch (final UnsupportedEncodingException e) {
            FileUtils.releaseLock(lock, path);
            FileUtils.closeQuietly(stream);
            return strings[3];
        }
        // 3) Load information off of it

        // 3a) Prepare

        entries.clear();
        indexFile = null;

        try {
            // 4b) Read the header and the directory line
            final String header = reader.readLine();

            // 4c) Verify the header
            if (reader.readLine() == null || !header.equals("")) {
                return errorMessage(file, 5);
            }

            boolean malformed = true;

            // 4e) record next offset
            nextOffset = 0;

            // 4f) Convert text lines into data
            String key = null;
            int code = 6;
            while (true) {
                // 5a) Obtain the key
                if ((key = reader.readLine()) == null) {
                    malformed = false;
                    break;
                } // if end of file

                // 5b) Obtain the value
                final String value;
                if ((value = reader.readLine()) == null) {
                    code = 6;
                    break;
                } // if missing value

                if (value.length() != 16) {
                    code = 7;
                    break;
                } // if not of the right length


                // 5c) Convert value into an IndexEntry
                final IndexEntry entry = new IndexEntry(value);
                if (entry.isValid() == false) {
                    code = 8;
                    break;
                } // if not valid
                // 5d) Add entry to list.
                entries.put(key, entry);

                // 5f) Track next offset
                if ((entry.offset + entry.capacity) > nextOffset) {
                    nextOffset = entry.offset + entry.capacity;
                }

            } // while more lines

            // 6) If the file is malformed, report it.
            if (malformed) {
                return errorMessage(file, code);
            }
        } catch (final IOException e) {
            return FileUtils.fileWriteErrorMessage(e, file, strings[14]);
        } finally {
            FileUtils.releaseLock(lock, path);
            FileUtils.closeQuietly(reader);
        }

        // 6a) Sort the entries.  We convert them to an array in order to
        //     do that.

        final IndexEntry[] entryArray = new IndexEntry[entries.size()];
        final IndexEntry[] sorted = (IndexEntry[]) entries.values().toArray(entryArray);
        Arrays.sort(sorted);


        // The entries must start at offset 0, be contiguous, and each
        // length must fit within its capacity.
        for (int n = 0; n < sorted.length; ++n) {
            final IndexEntry entry = sorted[n];

            if ((entry.length > entry.capacity)
                    || ((n == 0) && (entry.offset != 0))
                    || ((n < sorted.length - 1) && ((entry.offset + entry.capacity) != sorted[n + 1].offset))) {
                return strings[16] + file.getAbsolutePath()
                        + strings[17];
            }
        }

        indexFile = file;
        return null;
    } // loadIndexFile


    // // // ---------------------------- util methods ------------------------------------


    // Parses an integer (or returns a special code if anything wrong happens).
    private static int parseIndex(final String text) {
        try {
            return Integer.parseInt(text);
        } catch (final NumberFormatException e) {
            return -1;
        }
    } // parseIndex

    // A simple method for returning errors
    private static String errorMessage(final File file, final int code) {
        return code + strings[19] + file.getAbsolutePath()
                + strings[20];
    }

    // Decoding of the string table

    private static char[] xorChars(final String text) {
        final char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 71;
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int n = 0, charCount = chars.length; n < charCount; ++n) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 71;
            }
            chars[n] ^= key;
        }
        return new String(chars).intern();
    }
}
