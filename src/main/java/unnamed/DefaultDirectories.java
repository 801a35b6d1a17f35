/*
 * Holds one File for the whole process in a static field; getFile returns null until setFile is
 * called, and the field is read and written without synchronization.
 */
package unnamed;

import java.io.File;

public class DefaultDirectories {
    private static File file;

    public static void setFile(File file) {
        DefaultDirectories.file = file;
    }

    public static File getFile() {
        return DefaultDirectories.file;
    }
}
