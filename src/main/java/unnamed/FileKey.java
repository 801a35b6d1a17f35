/*
 * Key for a file plus the options in force: three booleans read from option slots 64, 65 and 66,
 * and a copy of the hidden option set. Two keys are equal only when all five parts match.
 */
package unnamed;

import java.io.File;
import java.util.EnumSet;

class FileKey {
    private File file;
    private boolean caseSensitive;
    private boolean wholeWord;
    private boolean regex;
    private EnumSet options;

    public FileKey(File file, OptionsStore options, EnumSet hiddenOptions) {
        this.file = file;
        caseSensitive = options.getBoolean(64);
        wholeWord = options.getBoolean(65);
        regex = options.getBoolean(66);
        this.options = hiddenOptions.clone();
    }

    @Override
    public boolean equals(Object key) {
        if (!(key instanceof FileKey)) {
            return false;
        }
        else {
            FileKey other = (FileKey) key;
            return other.file.equals(file) &&
                   other.caseSensitive == caseSensitive &&
                   other.wholeWord == wholeWord && other.regex == regex &&
                   other.options.equals(options);
        }
    }

    @Override
    public int hashCode() {
        // The hash leaves out the three booleans. This stays consistent with equals, because keys
        // that are equal still produce the same file and set hashes.
        return file.hashCode() + 783 * options.hashCode();
    }
}
