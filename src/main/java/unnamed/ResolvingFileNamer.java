package unnamed;

import java.io.File;

/**
 * File name resolver whose resolvePath returns the file's content and ignores the output directory
 * and the absolute flag.
 */
class ResolvingFileNamer extends FileNameResolverBase {

    ResolvingFileNamer(String resolver, boolean useResolver) {
        super(resolver, useResolver);
    }

    @Override
    public String resolvePath(SourceFile file, File outputDir, boolean absolute) {
        return file.getContent();
    }
}
