/*
 * Resolves every file's path to its source's display name, regardless of the file argument or
 * verbose flag.
 */
package unnamed;

import java.io.File;

class ResourceNameResolver extends FileNameResolverBase {
    ResourceNameResolver(String name, boolean verboseOnly) {
        super(name, verboseOnly);
    }

    @Override
    public String resolvePath(SourceFile source, File file, boolean includeVerbose) {
        return source.getDisplayName();
    }
}
