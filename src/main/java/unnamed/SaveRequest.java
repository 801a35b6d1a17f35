package unnamed;

import java.io.File;

/** A script run from the list viewer: where it runs, what it writes and what to do with the result. */
class SaveRequest {
    File directory;
    String baseName;
    ListViewer viewer;
    File outputDir;
    File resultFile;
    String environment;
    String stdin;
    String stdout;
    long lastModified;

    SaveRequest(Object unused) {
    }
}
