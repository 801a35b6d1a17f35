/*
 * Runnable that opens one file through the main frame's file opener into the frame's current open
 * target, with the offset, charset and flags fixed at construction.
 */
package unnamed;

import java.io.File;

class FileLoadTask implements Runnable {
    final MainFrame mainFrame;
    private File file;
    private int offset;
    private String charset;
    private int flags;

    public FileLoadTask(MainFrame mainFrame, File file, int offset, String charset, int flags) {
        this.mainFrame = mainFrame;
        this.file = file;
        this.offset = offset;
        this.charset = charset;
        this.flags = flags;
    }

    public void run() {
        mainFrame.fileOpener.openFile(file, mainFrame.openTarget, offset, charset, flags);
        // The file and charset are dropped after use, so a finished task no longer holds them.
        file = null;
        charset = null;
    }
}
