package unnamed;

import java.io.File;

class NamedFileResolver extends FileNameResolverBase {
    NamedFileResolver(String label) {
        super(label);
    }

    @Override
    public String resolveName(SourceFile sf, File ef, boolean samePackage) {
        return sf.getFileName();
    }
}
