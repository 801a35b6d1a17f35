package unnamed;

import java.io.File;

class ParentDirectoryLocator extends ContextNameBase {

    ParentDirectoryLocator(String label, boolean defaultMode) {
        super(label, defaultMode);
    }

    @Override
    public String render(boolean sum, FileEntryInfo config, ArgumentExpander macroExpander) {
        if (!sum && macroExpander.source != null) {
            File checkFile = macroExpander.source.getFile();
            if (checkFile != null) {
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
