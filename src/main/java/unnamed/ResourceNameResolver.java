package unnamed;

import java.io.File;

class ResourceNameResolver extends FileNameResolverBase {
    ResourceNameResolver(String name, boolean flag) {
        super(name, flag);
    }

    @Override
    public String resolvePath(SourceFile source, File file, boolean flag) {
        return source.getDisplayName();
    }
}
