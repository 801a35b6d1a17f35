package unnamed;

import java.util.List;

class FileListRunnable implements Runnable {
    FileListRunnable(ResultDispatcher owner, List fileList) {
        dispatcher = owner;
        this.fileList = fileList;
    }

    public void run() {
        dispatcher.owner.openFiles(fileList, false);
    }

    final List fileList;
    final ResultDispatcher dispatcher;
}
