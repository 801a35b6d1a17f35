/*
 * Extends File with a string encoding that can be relative to a base directory, plus a display
 * form. relativeTo computes the encoding by walking up from the canonical base until it prefixes
 * this file's absolute path, recording one parent step per level and escaping separators and '%'.
 * decode rebuilds a file from an encoded string and a base, and the String constructor stores an
 * absolute encoding. relativeTo sets the flag, encoding and baseDir together; equals compares the
 * File path, the flag and the encoding.
 */
package unnamed;

import java.io.File;

public class RelativeFile extends File {

    /**
     * True if this file is relative to its base directory.
     */
    private boolean relative;

    /**
     * The encoded form of the path.
     */
    private String path;

    /**
     * The directory part of the relative path, if the file is relative.
     */
    private String baseDir;

    /**
     * Six markers decoded at class initialisation: indexes 0 and 1 are used as prefixes of whole
     * encodings, and indexes 2 to 5 are used inside relative encodings and display prefixes.
     */
    private static String[] STRINGS = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    public RelativeFile(String path) {
        super(path);
        relative = false;
        // Absolute paths beginning with STRINGS[1], the prefix decode resolves against a base, get
        // STRINGS[0] in front; decode tests STRINGS[0] first and so takes them as absolute.
        if (path.startsWith(STRINGS[1])) {
            this.path = STRINGS[0] + path;
        } else {
            this.path = path;
        }
    }

    /**
     * Stores the absolute path, then derives the flag, encoding and baseDir against baseDir; a
     * null base yields an absolute encoding.
     */
    public RelativeFile(File file, File baseDir) {
        super(file.getAbsolutePath());
        relativeTo(baseDir);
    }

    /**
     * Resolves the path against the base directory and creates a new RelativeFile from its canonical form.
     *
     * @param encoded
     * @param baseDir
     *           the base directory or {@code null}
     */
    public static RelativeFile fromEncoded(String encoded, File baseDir) {
        String path = encoded;
        if (encoded.startsWith("")) {
            path = new File(baseDir, encoded).getAbsolutePath();
        }
        // The canonical path goes through the String constructor, so the returned file is never
        // marked relative.
        path = FileUtils.canonicalPath(path);
        return new RelativeFile(path);
    }

    public static RelativeFile decode(String encoded, File baseDir) {
        if (encoded.startsWith(STRINGS[0])) {
            // Drops the first four characters and keeps the rest as a plain path.
            return new RelativeFile(encoded.substring(4));
        } else if (encoded.startsWith(STRINGS[1]) && baseDir != null) {
            int len = encoded.length();
            File outDir;
            // A base that is not a directory stands for its parent; a base without a parent is
            // used as is. relativeTo applies the same rule.
            if (DirectoryUtil.isDirectory(baseDir)) {
                outDir = baseDir;
            } else {
                outDir = baseDir.getParentFile();
                if (outDir == null) {
                    outDir = baseDir;
                }
            }
            File parent = outDir;
            char[] chArr = new char[len];
            int j = 0;
            int i = 2;
            // Each leading '%u' moves one level up from the base; if the root is passed, the loop
            // stops and File(null, child) takes the rest as a path on its own. Example: base
            // /x/y/z with '%u%ua%sb' from index 2 resolves to /x/a/b.
            while (i < len - 1 && encoded.charAt(i) == '%' && encoded.charAt(i + 1) == 'u') {
                i += 2;
                parent = parent.getParentFile();
                if (parent == null)
                    break;
            }
            for (; i < len; i++) {
                char c = encoded.charAt(i);
                // A plain character or a trailing '%' is copied as is; '%s' becomes the platform
                // separator, and '%' before any other character yields that character.
                if (c != '%' || i == len - 1) {
                    chArr[j++] = c;
                } else {
                    c = encoded.charAt(++i);
                    if (c == 's') {
                        chArr[j++] = File.separatorChar;
                    } else {
                        chArr[j++] = c;
                    }
                }
            }
            String encodedPath = new String(chArr, 0, j);
            File file = new File(parent, encodedPath);
            // The resolved file is re-encoded against the effective base, so the stored encoding
            // comes from relativeTo, not from the input string.
            return new RelativeFile(file, outDir);
        } else {
            return new RelativeFile(encoded);
        }
    }

    /**
     * Creates a copy of {@code this}.
     */
    public RelativeFile copy() {
        // The null base first gives an absolute encoding; the three fields are then overwritten so
        // the copy carries this file's flag, encoding and baseDir.
        RelativeFile file = new RelativeFile(this, null);
        file.relative = relative;
        file.path = path;
        file.baseDir = baseDir;
        return file;
    }

    public boolean relativeTo(File baseDir) {
        // Reset first, so every early return below leaves an absolute state.
        relative = false;
        this.baseDir = null;
        String path = getAbsolutePath();
        // Directories get a trailing separator so that a directory equal to the base yields an
        // empty relative part and its own name stays in baseDir; for example, a relative part
        // 'sub/' keeps baseDir 'sub/'.
        if (isDirectory() && !path.endsWith(File.separator)) {
            path += File.separatorChar;
        }
        if (baseDir == null) {
            if (path.startsWith(STRINGS[1])) {
                this.path = STRINGS[0] + path;
            } else {
                this.path = path;
            }
            return true;
        }
        File outDir;
        if (DirectoryUtil.isDirectory(baseDir)) {
            outDir = baseDir;
        } else {
            outDir = baseDir.getParentFile();
            if (outDir == null) {
                outDir = baseDir;
            }
        }
        // Compared in canonical form and with a trailing separator, so '/a/b' cannot match
        // '/a/bc'.
        File dir = FileUtils.canonicalFile(outDir);
        String dirPath = dir.getAbsolutePath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath += separatorChar;
        }
        StringBuilder sb = new StringBuilder(STRINGS[1]);
        StringBuilder relativePathBuilder = new StringBuilder();
        boolean stripSlash = false;
        // Climbs one parent per iteration until the directory prefixes the path, adding STRINGS[2]
        // to the encoding and STRINGS[5] plus a separator to the display prefix each time.
        // Reaching the root means no common prefix, so the absolute encoding is kept and false is
        // returned.
        while (!path.startsWith(dirPath)) {
            dir = dir.getParentFile();
            if (dir == null) {
                if (path.startsWith(STRINGS[1])) {
                    this.path = STRINGS[0] + path;
                } else {
                    this.path = path;
                }
                return false;
            }
            dirPath = dir.getAbsolutePath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += separatorChar;
            }
            stripSlash = true;
            sb.append(STRINGS[2]);
            relativePathBuilder.append(STRINGS[5] + separatorChar);
        }
        relative = true;
        String relativePath = path.substring(dirPath.length());
        relativePathBuilder.append(relativePath);
        this.baseDir = relativePathBuilder.toString();

        // baseDir keeps only the part up to and including the last separator: 'sub/f.txt' becomes
        // 'sub/', 'sub/' stays as it is, and a bare 'f.txt' becomes empty.
        int lastSlash = this.baseDir.lastIndexOf(separatorChar);
        if (lastSlash >= 0 && lastSlash < this.baseDir.length() - 1) {
            this.baseDir = this.baseDir.substring(0, lastSlash + 1);
        } else if (lastSlash == -1) {
            this.baseDir = "";
        }

        // Escapes the relative part after the parent steps: each separator becomes STRINGS[4],
        // each '%' becomes STRINGS[3], and other characters are copied.
        int len = relativePath.length();
        for (int i = 0; i < len; i++) {
            char c = relativePath.charAt(i);
            if (c == separatorChar) {
                sb.append(STRINGS[4]);
            } else if (c == '%') {
                sb.append(STRINGS[3]);
            } else {
                sb.append(c);
            }
        }
        this.path = sb.toString();
        return true;
    }

    /**
     * For absolute files baseDir is null, so the directory is derived: the file itself if it is a
     * directory, else its parent, ending in a separator. It is empty when there is no parent.
     */
    public String getBaseDir() {
        if (baseDir == null) {
            File dir;
            if (isDirectory()) {
                dir = this;
            } else {
                dir = getParentFile();
            }
            if (dir == null) {
                return "";
            }
            String result = dir.getAbsolutePath();
            if (result.endsWith(separator)) {
                return result;
            }
            return result + separatorChar;
        } else {
            return baseDir;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof File))
            return false;
        // Plain File arguments compare by path alone; two RelativeFiles must also agree on the
        // flag and the encoded path.
        if (!(obj instanceof RelativeFile))
            return super.equals(obj);
        RelativeFile f = (RelativeFile) obj;
        return f.relative == relative && super.equals(obj) && f.path.equals(path);
    }

    @Override
    public int hashCode() {
        // Only the File path is hashed, which stays consistent with equals because equal
        // RelativeFiles also have equal File paths.
        return super.hashCode();
    }

    public String getEncodedPath() {
        return path;
    }

    public boolean isRelative() {
        return relative;
    }

    /**
     * Changes the base directory, if the file is relative.
     */
    public void rebase(File baseDir) {
        // Absolute files ignore rebasing; a relative file that shares no prefix with the new base
        // becomes absolute through relativeTo.
        if (!relative) {
            return;
        }
        relativeTo(baseDir);
    }

    /**
     * @return the name of this file or an empty string for a directory
     */
    public String getSimpleName() {
        if (isDirectory()) {
            return "";
        } else {
            return getName();
        }
    }

    /**
     * Returns the path which should be displayed if this file is relative. The returned path does not end with a
     * separator for directories.
     * <p>
     * If the file is absolute, {@link #getAbsolutePath()} is used instead.
     */
    public String getDisplayPath() {
        if (relative) {
            // Example: baseDir 'sub/' and file 'f.txt' show 'sub/f.txt'; a directory shows 'sub',
            // dropping the trailing separator unless the path is a single character.
            String path = baseDir + (isDirectory() ? "" : getName());
            if (path.length() == 0) {
                return "";
            }
            if (path.endsWith(File.separator) && isDirectory() && path.length() > 1) {
                return path.substring(0, path.length() - 1);
            }
            return path;
        } else {
            return getAbsolutePath();
        }
    }

    @Override
    public String toString() {
        if (relative) {
            if (baseDir.startsWith("")) {
                return baseDir + (isDirectory() ? "" : getName());
            } else {
                return "" + File.separatorChar + baseDir + (isDirectory() ? "" : getName());
            }
        } else {
            return getAbsolutePath();
        }
    }

    /**
     * XORs a single-character input with one extra key; other lengths pass through unchanged.
     */
    private static char[] decodeChars(String encoded) {
        char[] decoded = encoded.toCharArray();
        if (decoded.length == 1) {
            decoded[0] ^= 0x46;
        }
        return decoded;
    }

    /**
     * XORs each char with a key chosen by index modulo 5, then interns the result.
     */
    private static String decodeString(char[] decoded) {
        for (int i = 0; i < decoded.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 70;
                    break;
            }
            decoded[i] = (char) (decoded[i] ^ key);
        }
        return new String(decoded).intern();
    }

}
