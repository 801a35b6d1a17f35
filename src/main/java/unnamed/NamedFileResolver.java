/*
 * Resolves a path to the source file's bare file name, ignoring both the File argument and the
 * samePackage flag.
 */
package unnamed;

import java.io.File;

class NamedFileResolver extends FileNameResolverBase {
    NamedFileResolver(String label) {
        super(label);
    }

    @Override
    public String resolvePath(SourceFile sf, File ef, boolean samePackage) {
        return sf.getFileName();
    }
}
