/*
 * Marks the entry with flags 4 and 1, then, unless the first flag is set, resolves a sensible
 * filename from the file's absolute path.
 */
package unnamed;

import java.io.File;

class AbsolutePathNamer extends AbstractCommand {

    AbsolutePathNamer(String s) {
        super(s);
    }

    @Override
    public String execute(boolean flag, FileEntryInfo fileentryinfo, Options options, boolean flag1, boolean flag2, File file, String s, String s1, File file1, boolean flag3, boolean flag4) {
        // Both flags are added before the early return, so they are set even when null is
        // returned.
        FileEntryInfo.addFlags(fileentryinfo, 4);
        FileEntryInfo.addFlags(fileentryinfo, 1);
        if(flag) return null;
		return Options.resolveSensibleFilename(file1 != null, file.getAbsolutePath(), file1, false);
    }
 }
