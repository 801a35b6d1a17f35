/*
 * Resolves a path by passing the context's absolute path and target file to
 * Options.resolveSensibleFilename, ignoring the boolean argument.
 */
package unnamed;

import java.io.File;

class NamedPathResolver extends FileNameResolverBase {
    NamedPathResolver(String name) {
        super(name);
    }

    public String resolvePath(SourceFile context, File targetFile, boolean flag) {
        return Options.resolveSensibleFilename(targetFile != null, context.getAbsolutePath(), targetFile, false);
    }
}
