/*
 * Resolves the path for a source as that SourceFile's root name, ignoring both the File and the
 * quoting flag.
 */
package unnamed;

import java.io.File;

class NameFormatter extends FileNameResolverBase {
    NameFormatter(String name) {
        super(name);
    }

    @Override
    public String resolvePath(SourceFile info, File file,


            boolean shouldQuote) {
        return info.getRootName();
    }
}
