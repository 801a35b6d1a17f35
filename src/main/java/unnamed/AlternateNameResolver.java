package unnamed;

import java.io.File;

class AlternateNameResolver extends FileNameResolverBase {
    AlternateNameResolver(String name) {
        super(name);
    }

    @Override
    public String resolvePath(SourceFile sourceFile, File file, boolean flag) {
        return sourceFile.getDisplayName();
    }
}
