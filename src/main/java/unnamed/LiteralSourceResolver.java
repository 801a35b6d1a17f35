package unnamed;

import java.io.File;

class LiteralSourceResolver extends AbstractCommand {
    LiteralSourceResolver(String name) {
        super(name);
    }

    @Override
    public String execute(boolean flag, FileEntryInfo entry, Options options, boolean flag1, boolean flag2, File file, String s, String extension, File file1, boolean flag3, boolean flag4) {
        FileEntryInfo.addFlags(entry, 4);
        return flag ? null : extension;
    }
}
