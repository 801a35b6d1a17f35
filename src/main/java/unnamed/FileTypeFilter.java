/*
 * Provides a Swing file-chooser filter for one file type, or for all files, or for all supported
 * files. It keeps one shared instance per type code: one for each kind in TokenKinds, plus the two
 * negative codes. accept always lets directories through. Otherwise it looks up the file's type
 * ids in TextFileIndex by parent path and name, and falls back to a source-file and suffix check
 * when the index has no entry. getDescription and toString build the label from TokenKinds or the
 * labels table.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

public final class FileTypeFilter extends FileFilter {
    
    public static final int ALL_FILES = -1;
    public static final int SUPPORTED_FILES = -2;
    
    // [0] is appended to a type name, [1] describes all files, [2] the supported files
    private static String[] labels = {
        decodeString(toCharArrayXor("")),
        decodeString(toCharArrayXor("")),
        decodeString(toCharArrayXor(""))
    };
    
    private static FileTypeFilter[] instances;
    
    /**
     * The slot is the code plus 2, so SUPPORTED_FILES (-2) uses slot 0, ALL_FILES (-1) uses slot 1
     * and kind 0 uses slot 2. A code outside -2 to count-1 throws. The array is sized only on the
     * first call, from the kind count at that moment.
     */
    public static FileTypeFilter of(int typeOrSupportedOrAll) {
        if (instances == null) {
            instances = new FileTypeFilter[TokenKinds.getKindCount() + 2];
        }
        if (instances[2 + typeOrSupportedOrAll] == null) {
            instances[2 + typeOrSupportedOrAll] = new FileTypeFilter(typeOrSupportedOrAll);
        }
        return instances[2 + typeOrSupportedOrAll];
    }
    
    private FileTypeFilter(int typeOrSupportedOrAll) {
        type = typeOrSupportedOrAll;
    }
    
    private int type;
    
    @Override public boolean accept(File pathname) {
        
        // We never want to filter directories
        if (DirectoryUtil.isDirectory(pathname)) {
            return true;
        }
        
        // All files accepted by definition
        if (type == ALL_FILES) {
            return true;
        }
        
        // A null list means the index has no entry for this file. Only the supported filter may
        // then still accept it, as a source file or by the suffix.
        final List<Integer> typeIds = TextFileIndex.lookupList(
                FileUtils.parentPath(pathname),
                pathname.getName());
        
        if (typeIds == null) {
            return (type == SUPPORTED_FILES) && (
                    ProjectDocument.isSourceFile(pathname) ||
                    pathname.getName().toLowerCase().endsWith(FileNameUtil.getSuffix()));
        }
        
        for (int i = 0; i < typeIds.size(); i++) {
            final int typeId = typeIds.get(i);
            // For the supported filter any indexed type passes, except id 7, which passes only for
            // a source file.
            if (type == SUPPORTED_FILES) {
                if (typeId != 7 ||
                        ProjectDocument.isSourceFile(pathname)) {
                    return true;
                }
            } else if (typeId == type) {
                return true;
            }
        }

        return false;
    }
    
    @Override public String getDescription() {
        
        if (type == ALL_FILES) {
            return labels[1];
        }
        
        if (type == SUPPORTED_FILES) {
            return labels[2];
        }
        
        return TokenKinds.getTypeName(type) + labels[0];
        
    }
    
    @Override public String toString() {
        return getDescription();
    }
    
    /**
     * Equality and hashCode use only the type code, which matches the one-instance-per-code cache.
     */
    @Override public boolean equals(final Object obj) {
        if (!(obj instanceof FileTypeFilter)) {
            return false;
        }
        return type == ((FileTypeFilter) obj).type;
    }
    
    @Override public int hashCode() {
        return type;
    }
    
    public int getType() {
        return type;
    }
    
    public String[] getExtensions() {
        if (type < 0) {
            return new String[0];
        }
        return TokenKinds.getLookupNames(type);
    }
    
    private static char[] toCharArrayXor(final String arg0) {
        final char[] toCheckDate = arg0.toCharArray();
        if (toCheckDate.length == 1) {
            toCheckDate[0] = (char) (toCheckDate[0] ^ 0x15);
        }
        return toCheckDate;
    }
    
    /**
     * XORs each char in place with a key chosen by its position mod 5, then interns the result.
     */
    private static String decodeString(char[] cs) {
        for(int i = 0, n = cs.length; i < n; ++i) {
            cs[i] = (char) (cs[i] ^ switch (i % 5) {
                case 0 -> 49;
                case 1 -> 28;
                case 2 -> 66;
                case 3 -> 113;
                default -> 21;
            });
        }
        return (new String(cs)).intern();
    }
}
