package unnamed;

import java.io.File;

class DefaultNameResolver2 extends FileNameResolverBase {

    DefaultNameResolver2(String resolved) {
        super(resolved);
    }

    public String resolvePath(SourceFile sf, File file, boolean qualified) {
        return sf.getBaseName();
    }

} // class DefaultNameResolver2
