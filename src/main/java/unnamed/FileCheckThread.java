package unnamed;

import java.nio.charset.Charset;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/** Runs the batch file scan in the background; its report goes to the session's output queue. */
class FileCheckThread extends Thread {
    final List roots;
    final Charset charset;
    final boolean recurse;
    final FileFilter filter;
    final OptionsStore options;
    final OutputQueue queue;

    FileCheckThread(List roots, Charset charset, boolean recurse, FileFilter filter, OptionsStore options, OutputQueue queue) {
        this.roots = roots;
        this.charset = charset;
        this.recurse = recurse;
        this.filter = filter;
        this.options = options;
        this.queue = queue;
    }

    public void run() {
        FileScanner.scanFiles(roots, charset, recurse, filter, options, queue);
        queue.discardOnError = true;
    }
}
