/*
 * Builds and searches groups of related files. A candidate list pairs directories with name
 * prefixes (PrefixFileFilter); collectFiles lists each candidate directory in sorted order and
 * keeps each accepted file once, and nextFreeFile picks an unused name next to a candidate. Base
 * names come from cutting a name at its last dot, but names with a marked ending are built by
 * buildName from cached file content plus the file's own name. Fixed text pieces are decoded once
 * at class load and shared by all methods.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FileNameUtil {
    private static final String suffix;
    private static Comparator sorter;
    private static String[] strings;
    static {
        String[] decoded = new String[7];
        suffix = decodeString(toCharsForDecode(""));
        decoded[0] = decodeString(toCharsForDecode(""));
        decoded[1] = decodeString(toCharsForDecode(""));
        decoded[2] = decodeString(toCharsForDecode(""));
        decoded[3] = decodeString(toCharsForDecode(""));
        decoded[4] = decodeString(toCharsForDecode(""));
        decoded[5] = decodeString(toCharsForDecode(""));
        decoded[6] = decodeString(toCharsForDecode(""));
        strings = decoded;
        sorter = new NameComparator();
    }

    private static String baseNameOf(ProjectDocument document) {
        String name = document.getFile().getName();
        // 46 is the character code of '.'. So "report.tar.gz" gives "report.tar", a name with no
        // dot comes back whole, and ".profile" gives an empty string.
        int lastDot = name.lastIndexOf(46);
        if (lastDot >= 0) {
            return name.substring(0, lastDot);
        }

        return name;
    }

    private static String baseNameOf(File file) {
        String name = file.getName();
        int lastDot = name.lastIndexOf(46);
        if (lastDot >= 0) {
            return name.substring(0, lastDot);
        }

        return name;
    }

    public static String buildName(File file) {
        String name = file.getName();
        if (!name.endsWith(strings[1])) {
            return baseNameOf(file);
        }

        // Names with the marked ending take their base from the file's cached content, read in the
        // charset chosen for that file; empty content falls back to the plain base name.
        String baseName = TextFileUtil.readCachedSourceFile(file, ContextOwner.getCharset(file));
        if (baseName.length() == 0) {
            return baseNameOf(file);
        }

        // The content and the file name without its last extension go through the same two
        // replacements before they are joined.
        baseName = baseName.replace("", strings[2]).replace(strings[0], "");
        String sourceName = name.substring(0, name.lastIndexOf(46));
        sourceName = sourceName.replace("", strings[2])
                     .replace(strings[0], "");
        return baseName + "" + sourceName;
    }

    /**
     * Order matters, because collectFiles keeps the first match. The list holds the document's
     * optional directory with no prefix, then the document's own directory with its base name,
     * then filePath's directory with that file's base name. A null doc skips the first two; a null
     * path, or one ending in the separator plus entry 4, skips the last.
     */
    public static List buildCandidates(ProjectDocument doc, String filePath) {
        List result = new ArrayList();
        if (doc != null) {
            File optional = doc.getOptionalFile(100);
            if (optional != null) {
                result.add(new PrefixFileFilter(optional, null));
            }

            File dir = doc.getFile().getParentFile();
            result.add(new PrefixFileFilter(dir, baseNameOf(doc)));
        }

        if (filePath == null ||
            filePath.endsWith(File.separator + strings[4])) {
            return result;
        }
        else {
            File file = new File(filePath);
            File dir = file.getParentFile();
            if (dir != null) {
                result.add(new PrefixFileFilter(dir, baseNameOf(file)));
            }

            return result;
        }
    }

    /**
     * doc must not be null. Both document-based candidates use the name from buildName; the file's
     * own directory, with its plain base name, is added only when it differs from the optional
     * directory.
     */
    public static List buildCandidatesFor(ProjectDocument doc, File file) {
        List result = new ArrayList();
        File optional = doc.getOptionalFile(100);
        String name = buildName(file);
        if (optional != null) {
            result.add(new PrefixFileFilter(optional, name));
        }

        File dir = doc.getFile().getParentFile();
        result.add(new PrefixFileFilter(dir, name));
        File fileDir = file.getParentFile();
        if (fileDir != null && !fileDir.equals(optional)) {
            String baseName = baseNameOf(file);
            result.add(new PrefixFileFilter(fileDir, baseName));
        }

        return result;
    }

    /**
     * listFiles returns null for a path that is not a readable directory, so such candidates are
     * skipped. Files are sorted per directory, and a file matched by two candidates appears only
     * under the first.
     */
    public static List collectFiles(List candidates) {
        List result = new ArrayList();
        Set seen = new HashSet();
        Iterator i = candidates.iterator();

        while (true) {
            PrefixFileFilter c;
            File[] files;
            do {
                if (!i.hasNext()) {
                    return result;
                }

                c = (PrefixFileFilter) i.next();
                files = c.getDirectory().listFiles();
            }
            while (files == null);

            Arrays.sort(files, sorter);

            for (int j = 0; j < files.length; ++j) {
                File file = files[j];
                if (c.acceptsName(file.getName()) && !seen.contains(file)) {
                    result.add(file);
                    seen.add(file);
                }
            }
        }
    }

    public static String getSuffix() {
        return suffix;
    }

    /**
     * Starts from the candidate's own file and, while that exists, tries prefix plus 2, 3 and so
     * on plus the suffix in the same directory. With prefix "notes", the first retry is "notes2"
     * followed by the suffix.
     */
    public static File nextFreeFile(PrefixFileFilter candidate) {
        File file = candidate.getFile();
        String baseName = candidate.getPrefix();
        int i = 2;

        for (; file.exists(); ++i) {
            file = new File(candidate.getDirectory(),
                            baseName + "" + i + suffix);
        }

        return file;
    }

    public static String getFolderName() {
        return strings[3];
    }

    /**
     * Returns true as soon as one candidate accepts the file; an empty list gives false.
     */
    public static boolean containsFile(List candidates, File file) {
        Iterator i = candidates.iterator();

        PrefixFileFilter candidate;
        do {
            if (!i.hasNext()) {
                return false;
            }

            candidate = (PrefixFileFilter) i.next();
        }
        while (!candidate.acceptsFile(file));

        return true;
    }

    /**
     * Three candidates give entry 5, then d1, entry 6, d2, entry 6 and d3. One candidate gives
     * only its description, and an empty list gives an empty string.
     */
    public static String joinNames(List candidates) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        if (candidates.size() > 1) {
            sb.append(strings[5]);
        }

        Iterator names = candidates.iterator();

        while (names.hasNext()) {
            PrefixFileFilter candidate = (PrefixFileFilter) names.next();
            if (!first) {
                sb.append(strings[6]);
            }

            sb.append(candidate.describe());
            first = false;
        }

        return sb.toString();
    }

    private static char[] toCharsForDecode(String base) {
        char[] chars = base.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (((int) (chars[0])) ^ 10);
        }
        return chars;
    }

    /**
     * Same position-keyed XOR scheme as the other decoders, with this class's own keys; the passed
     * array is changed in place.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] result = chars;

        // XOR each character with a key that repeats every five positions
        for (int i = 0; length > i; ++i) {
            char[] target = result;
            char current = result[i];
            byte key;
            switch (i % 5) {
            case 0:
                key = 62;
                break;
            case 1:
                key = 92;
                break;
            case 2:
                key = 58;
                break;
            case 3:
                key = 108;
                break;
            default:
                key = 10;
            }

            target[i] = (char) (((int) current) ^ key);
        }

        return (new String(result)).intern();
    }
}
