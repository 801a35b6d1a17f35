package unnamed;

import java.io.File;

class ResolvingFileNamer extends FileNameResolverBase {

    ResolvingFileNamer(String resolver, boolean useResolver) {
        super(resolver, useResolver);
    }

    @Override
    public String resolveName(SourceFile file, File outputDir, boolean absolute) {
        return file.getContent();
    }
}
