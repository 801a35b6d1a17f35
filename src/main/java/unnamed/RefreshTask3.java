package unnamed;

class RefreshTask3 implements Runnable {
    final MainFrame this$0;

    RefreshTask3(MainFrame frame) {
        this$0 = frame;
    }

    public void run() {
        MainFrame.restoreSplit(this$0.splitPane2);
        this$0.updateContent(true, false);
    }
}
