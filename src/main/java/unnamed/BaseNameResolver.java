package unnamed;

import java.io.File;

class BaseNameResolver extends FileNameResolverBase {

    BaseNameResolver(String resolved) {
        super(resolved);
    }

    public String resolvePath(SourceFile sf, File file, boolean qualified) {
        return sf.getBaseName();
    }

} // class BaseNameResolver
