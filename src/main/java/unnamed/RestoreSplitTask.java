package unnamed;

class RestoreSplitTask implements Runnable {
    final MainFrame frame;

    RestoreSplitTask(MainFrame frame) {
        this.frame = frame;
    }

    public void run() {
        MainFrame.restoreSplit(frame.splitPane2);
        frame.updateContent(true, false);
    }
}
