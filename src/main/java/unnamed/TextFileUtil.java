/*
 * Locates Java source and class roots on disk and answers a few related lookups. Source roots come
 * from a file's package name: readCachedSourceFile parses it and keeps it in an LRU cache checked
 * against the file's modification time, and stripPackageSuffix cuts the matching directories off
 * the parent path. findSourceFiles walks a growing worklist of paths, turns each file into a root
 * and can move one chosen root to the front. isAvailable probes once for a class and records the
 * outcome in static flags, which detectPlatformName then reads.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TextFileUtil {

    private static LruCache cache;
    private static boolean checked;
    private static boolean unsupportedVersion;
    private static boolean found;



	private static String[] lookupStrings = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    static {
        cache = new LruCache(100, 10000);
    }

    private TextFileUtil() {
    }

    /** Reads a whole text file; null when it cannot be read. */
    public static String readFile(File file, Charset c) {
        // FileUtils fills a TextSource; a null char array means the read failed, and getOffset
        // gives the number of valid characters, which is used as the String length.
        TextSource source = FileUtils.readTextFile(file, c);
        if (source.getChars() == null) {
            return null;
        }
        return new String(source.getChars(), 0, source.getOffset());
    }

    public static String readSourceFile(File file, Charset c) {
        final String path = file.getAbsolutePath();
        // Goes through the cached lookup, so repeated calls for an unchanged file do not parse it
        // again; a null package is treated as the default package.
        String pkg = readSourceFile(path, c);
        if (pkg == null)
            pkg = "";

        String baseDir = file.getParent();
        if (baseDir == null)
            return null;

        // For /src/com/x/A.java with package com.x, the parent /src/com/x ends with /com/x, so
        // /src is returned; with no package the parent directory is returned unchanged.
        return stripPackageSuffix(baseDir, pkg);
    }

    public static String readSourceFile(String path, Charset c) {
        final File file = new File(path);
        return readCachedSourceFile(file, c);
    }

    public static String readCachedSourceFile(File file, Charset c) {
        // Entries are keyed by File and stay valid only while lastModified matches; for a file
        // that does not exist lastModified is 0, so that value is cached as well.
        TimedName entry = (TimedName)cache.get(file);
        long time = file.lastModified();

        if (entry != null && entry.time == time)
            return entry.name;

        entry = new TimedName(null);
        entry.time = time;

        TextSource source = FileUtils.readTextFile(file, c);
        // An empty read and an unparseable header both store "", so callers can tell "no package"
        // from "not looked up" only by the cache entry existing.
        if (source.getOffset() == 0) {
            entry.name = "";
        } else {
            String packageName = SourceLexer.parseQualifiedName(source.getChars(), source.getOffset());
            entry.name = (packageName == null) ? "" : packageName;
        }
        cache.put(file, entry);
        return entry.name;
    }

    public static String stripPackageSuffix(String baseDir, String pkg) {
        if (pkg == null || pkg.length() == 0)
            return baseDir;

        // Builds the package path with a leading separator, so only a whole directory suffix
        // matches: base /a/xcom/x does not lose com/x, because /com/x is not its suffix.
        String suffix = File.separatorChar + pkg.replace('.', File.separatorChar);
        if (baseDir.endsWith(suffix)) {
            int index = baseDir.length() - suffix.length();
            return baseDir.substring(0, index);
        }
        return baseDir;
    }

    public static String stripClassSuffix(String baseDir, String binName) {
        // Takes the text before the last dot as the package, so a.b.C strips a/b; a name with no
        // dot has no package and leaves the directory as it is.
        int index = binName.lastIndexOf('.');
        if (index == -1)
            return baseDir;

        return stripPackageSuffix(baseDir, binName.substring(0, index));
    }

    public static ProjectInfo parseChars(OptionsStore options, char[] source, int len, String path, EnumSet langFlags) {
        return Parser.parse(options, source, len, path, langFlags);
    }

    public static String packageNameOf(String qualified) {
        int index = qualified.lastIndexOf('.');
        if (index == -1)
            return "";
        return qualified.substring(0, index);
    }

    public static int resolveSourceFile(String qualified, String memberName, int minor, String path, String baseDir) {
        String pkg;
        String name;
        // Splits the qualified name at its last dot; the part before becomes a directory path
        // under baseDir, and the simple name gets the suffix held in lookupStrings[1] before the
        // lookup.
        int index = qualified.lastIndexOf('.');
        if (index >= 0) {
            pkg = qualified.substring(0, index);
            name = qualified.substring(index + 1);
        } else {
            pkg = null;
            name = qualified;
        }
        String dir = baseDir + File.separator;
        if (pkg != null && pkg.length() > 0) {
            dir += pkg.replace('.', File.separatorChar) + File.separator;
        }
        return ClassFileScanner.findMemberIndex(dir + name + lookupStrings[1], memberName, minor);
    }

    /**
     * Results go into a HashSet so roots reached through several files appear once; their order in
     * the returned list is unspecified apart from the selected root.
     */
    public static List findSourceFiles(Collection baseDirs, String className) {
        final Set result = new HashSet();
        List<File> path;
        String fileName;

        String binName;
        if (className == null) {
            binName = null;
        } else {
            // Cuts at the first '$', so a.Outer$Inner is compared as a.Outer against source file
            // paths, while class files are compared with the full className.
            binName = className;
            int index = binName.indexOf('$');
            if (index >= 0)
                binName = binName.substring(0, index);
        }

        String selected = null;
        path = new ArrayList<File>(baseDirs);
        // The bound is read again on each pass because directories append their children to this
        // same list while it is being walked.
        for (int i = 0; i < path.size(); i++) {
            File file = path.get(i);
            file = file.getAbsoluteFile();
            fileName = file.getName();

            // Only direct children that are not directories and end with the lookupStrings[1]
            // suffix are queued, so subdirectories are never entered.
            if (DirectoryUtil.isRealDirectory(file)) {
                File[] files = file.listFiles();
                if (files == null)
                    continue;

                for (int j = 0; j < files.length; j++) {
                    File elem = files[j];
                    if (!DirectoryUtil.isRealDirectory(elem) && elem.getName().endsWith(lookupStrings[1])) {
                        path.add(elem);
                    }
                }
                continue;
            }

            // Each file's charset comes from ContextOwner, and the root is derived from its
            // declared package; the first file whose path ends in the class's package path becomes
            // the selected root.
            if (fileName.endsWith(lookupStrings[0])) {
                final Charset charset = ContextOwner.getCharset(file);
                String topLevel = readSourceFile(file, charset);
                if (topLevel != null) {
                    result.add(topLevel);
                    if (selected == null && binName != null && file.getPath().endsWith(File.separator + binName.replace('.', File.separatorChar) + lookupStrings[0])) {
                        selected = topLevel;
                    }
                }
                continue;
            }

            // The class file's binary name from ClassFileScanner gives the package, which is
            // stripped from the file's directory to reach the root.
            if (fileName.endsWith(lookupStrings[1])) {
                boolean hasVersion = true;
                String bin = ClassFileScanner.readClassInfo(file, null, null, null, hasVersion);
                if (bin != null) {
                    String dir = file.getParent();
                    if (dir != null) {
                        String srcDir = stripClassSuffix(dir, bin);
                        if (srcDir != null) {
                            result.add(srcDir);
                            if (selected == null && bin.equals(className)) {
                                selected = srcDir;
                            }
                        }
                    }
                }
                continue;
            }
            // Paths with the lookupStrings[2] suffix are added as they are, not turned into a
            // root.
            if (fileName.endsWith(lookupStrings[2])) {
                result.add(file.getPath());
            }
        }
        List sorted = new ArrayList(result);
        // Swaps the selected root with whatever sits at index 0, so it comes first; nothing moves
        // if it is already first.
        if (selected != null) {
            int index = sorted.indexOf(selected);
            if (index > 0) {
                // Swap index 0 and index.
                String first = (String) sorted.get(0);
                sorted.set(0, selected);
                sorted.set(index, first);
            }
        }
        return sorted;
    }

    public static String toSourcePath(String className, String baseDir) {
        // A class name with no dot lies in the default package, so baseDir is returned at once.
        if (baseDir != null && className.indexOf('.') < 0)
            return baseDir;

        String binName = className;
        // Drops each '$' segment up to the next dot; for a.Outer$Inner the loop appends a.Outer,
        // finds no later dot and stops.
        int index = binName.indexOf('$');
        if (index >= 0) {
            StringBuilder sb = new StringBuilder(binName.length());
            int pos = 0;
            while (pos >= 0) {
                sb.append(binName.substring(pos, index));
                pos = binName.indexOf('.', index + 1);
                if (pos >= 0) {
                    index = binName.indexOf('$', pos + 1);
                }
            }
            binName = sb.toString();
        }

        if (baseDir != null) {
            int dot = binName.lastIndexOf('.');
            if (dot < 0)
                return baseDir;

            String path = binName.substring(0, dot + 1);

            path = path.replace('.', File.separatorChar);
            return path + baseDir;
        }

        // Without baseDir the result is a relative file path: the dots become separators and the
        // lookupStrings[0] suffix is added.
        String path = binName.replace('.', File.separatorChar);
        return path + lookupStrings[0];
    }

    public static boolean isAvailable() {
        // The probe runs at most once per class load; later calls return the stored result even if
        // the class path changes.
        if (checked) {
            return found;
        }

        checked = true;
        try {
            Class.forName(lookupStrings[3]);
            found = true;
        } catch (ClassNotFoundException e) {
        } catch (UnsupportedClassVersionError e) {
            // Records that the class exists but cannot be loaded by this runtime; found stays
            // false, as it does for a missing class.
            unsupportedVersion = true;
        }
        return found;
    }

    public static String detectPlatformName() {
        // A null result means the probed class loaded; isAvailable must run before
        // unsupportedVersion is read, since only it sets that flag.
        if (TextFileUtil.isAvailable()) {
            return null;
        }

        // The choice depends on two things: whether the probed class was too new for this runtime,
        // and which platform PlatformInfo reports.
        if (TextFileUtil.unsupportedVersion) {
            String arch = lookupStrings[7];
            if (PlatformInfo.isMacPlatform()) {
                arch = lookupStrings[8];
            } else if (PlatformInfo.isWindowsPlatform()) {
                arch = lookupStrings[6];
            }
            return arch;
        }

        String temp;
        if (PlatformInfo.isWindowsPlatform()) {
            temp = lookupStrings[9];
        } else if (PlatformInfo.isMacPlatform()) {
            temp = lookupStrings[4];
        } else {
            temp = lookupStrings[5];
        }

        return temp;
    }

    private static char[] decodeChars(String s) {
        char[] buf = s.toCharArray();
        if (buf.length == 1) {
            buf[0] ^= 0x5f;
        }
        return buf;
    }

    private static String decodeString(char[] str) {
        int i = 0;
        char[] buf = str;
        final int loc = str.length;
        final int SIZE = loc;
        while (SIZE > i) {
            switch (i % 5) {
            case 0:
                buf[i] = (char) (buf[i] ^ (char) 0x78);
                break;
            case 1:
                buf[i] = (char) (buf[i] ^ (char) 0x13);
                break;
            case 2:
                buf[i] = (char) (buf[i] ^ (char) 0x20);
                break;
            case 3:
                buf[i] = (char) (buf[i] ^ (char) 0x30);
                break;
            default:
                buf[i] = (char) (buf[i] ^ (char) 0x5f);
                break;
            }
            i += 1;
        }
        return new String(buf).intern();
    }
}
