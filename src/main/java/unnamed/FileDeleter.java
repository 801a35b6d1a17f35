package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Tells the file browsers that a file was written, made or removed, so that
 * they show the change.
 */
public final class FileDeleter {
    private static final List<Consumer<File>> listeners = new ArrayList<Consumer<File>>();

    private FileDeleter() {
    }

    public static synchronized void addListener(Consumer<File> listener) {
        listeners.add(listener);
    }

    public static synchronized void removeListener(Consumer<File> listener) {
        listeners.remove(listener);
    }

    public static void fileChanged(File file) {
        List<Consumer<File>> copy;
        synchronized (FileDeleter.class) {
            copy = new ArrayList<Consumer<File>>(listeners);
        }
        for (Consumer<File> listener : copy) {
            listener.accept(file);
        }
    }
}
