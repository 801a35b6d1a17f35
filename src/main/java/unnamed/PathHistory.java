package unnamed;

import java.util.LinkedList;

/** The paths last run with, newest first, each once. */
final class PathHistory {
    private static final LinkedList<String> paths = new LinkedList<String>();

    private PathHistory() {
    }

    static synchronized void dedupPath(String path) {
        if (path == null) {
            return;
        }
        paths.remove(path);
        paths.addFirst(path);
    }
}
