/*
 * When run, opens a captured list of files through the dispatcher's main frame, passing false for
 * both flags.
 */
package unnamed;

import java.io.File;
import java.util.List;

class FileListRunnable implements Runnable {
    FileListRunnable(ResultDispatcher owner, List fileList) {
        dispatcher = owner;
        this.fileList = fileList;
    }

    public void run() {
        // Every element of the list must be a File, or toArray throws ArrayStoreException.
        dispatcher.mainFrame.openFiles(false, false, (File[]) fileList.toArray(new File[0]));
    }

    final List fileList;
    final ResultDispatcher dispatcher;
}
