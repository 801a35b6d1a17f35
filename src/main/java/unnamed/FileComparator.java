/*
 * Orders files by parent directory, then by name with a fixed suffix removed, then by full path. A
 * file without a parent sorts before one with a parent. Because the suffix is stripped, a name
 * with the suffix and the same name without it compare equal on name, and their full paths decide
 * the order.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileComparator implements Comparator {
    /**
     * Built once at class load by the two helpers below.
     */
    private static String suffix = xorDecrypt(decodeString(""));

    public int compareFiles(File f1, File f2) {
        File dir1 = f1.getParentFile();
        File dir2 = f2.getParentFile();

        // Exactly one of the two has no parent; that file sorts first.
        if ((dir1 == null) != (dir2 == null)) {
            return dir1 == null ? -1 : 1;
        }

        // Both parents are non-null here, or both are null and the directory step is skipped.
        if (dir1 != null) {
            int dirComp = dir1.compareTo(dir2);
            if (dirComp != 0) {
                return dirComp;
            }
        }

        String name1 = f1.getName();
        String name2 = f2.getName();

        // Strip suffix for comparison
        if (name1.endsWith(suffix)) {
            name1 = name1.substring(0, name1.length() - suffix.length());
        }
        if (name2.endsWith(suffix)) {
            name2 = name2.substring(0, name2.length() - suffix.length());
        }

        int nameComp = name1.compareTo(name2);
        if (nameComp != 0) {
            return nameComp;
        }

        // Tie-break on the full pathname, so files that share a directory and a stripped name
        // still get a stable order.
        return f1.compareTo(f2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFiles((File) o1, (File) o2);
    }

    /**
     * A one-character input is XORed with a fixed value; longer or empty inputs pass through
     * unchanged.
     */
    private static char[] decodeString(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 51);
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
            int k;
            switch (i % 5) {
                case 0: k = 72; break;
                case 1: k = 48; break;
                case 2: k = 74; break;
                case 3: k = 85; break;
                default: k = 51; break;
            }
            data[i] ^= k;
        }
        return new String(data).intern();
    }
}
