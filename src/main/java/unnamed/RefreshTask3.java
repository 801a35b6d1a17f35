package unnamed;

class RefreshTask3 implements Runnable {
    final MainFrame frame;

    RefreshTask3(MainFrame frame) {
        this.frame = frame;
    }

    public void run() {
        MainFrame.restoreSplit(frame.splitPane2);
        frame.updateContent(true, false);
    }
}
