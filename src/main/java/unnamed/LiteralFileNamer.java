package unnamed;

import java.io.File;

class LiteralFileNamer extends AbstractCommand {
    LiteralFileNamer(String name) {
        super(name);
    }

    @Override
    public String execute(boolean flag, FileEntryInfo entry, Options options, boolean flag1, boolean flag2, File file, String s, String s1, File file1, boolean flag3, boolean flag4) {
        FileEntryInfo.addFlags(entry, 4);
        FileEntryInfo.addFlags(entry, 1);
        if (flag) return null;
        return file.getName();
    }
}
