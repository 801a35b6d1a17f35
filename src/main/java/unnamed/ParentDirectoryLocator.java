/*
 * Renders the absolute path of the directory that holds the macro expander's base file. It returns
 * null when sum is true or when there is no base file, file or parent.
 */
package unnamed;

import java.io.File;

class ParentDirectoryLocator extends AbstractFormattedText {

    ParentDirectoryLocator(String label, boolean defaultMode) {
        super(label, defaultMode);
    }

    @Override
    public String render(boolean sum, FileEntryInfo config, Options macroExpander) {
        if (!sum && macroExpander.baseFile != null) {
            File checkFile = macroExpander.baseFile.getFile();
            if (checkFile != null) {
                // A file at a filesystem root has no parent, which also yields null.
                checkFile = checkFile.getParentFile();
                if (checkFile != null) {
                    return checkFile.getAbsolutePath();
                }
            }
            return null;
        }
        return null;
    }
}
