package unnamed;

import java.io.File;

class StdinFileOpenTask implements Runnable {
    final String filename;
    final ThreadDumpListener dumpListener;

    StdinFileOpenTask(ThreadDumpListener dumpListener, String filename) {
        this.dumpListener = dumpListener;
        this.filename = filename;
    }

    public void run() {
        this.dumpListener.owner.loadFile(new File(this.filename), this.dumpListener.owner, false, true, true, true, true);
        ComponentUtils.bringToFront(this.dumpListener.owner.mainPanel);
        this.dumpListener.owner.mainPanel.repaint();
    }
}
