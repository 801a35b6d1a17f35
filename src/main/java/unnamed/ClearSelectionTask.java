package unnamed;

class ClearSelectionTask implements Runnable {
    final MainFrame this$0;

    ClearSelectionTask(MainFrame frame) {
        this.this$0 = frame;
    }

    public void run() {
        this$0.showPrimary(false, true);
    }
}
