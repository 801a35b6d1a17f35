package unnamed;

class RefreshRunnable2 implements Runnable {
    final RefreshablePanel owner;

    RefreshRunnable2(RefreshablePanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.reload();
        owner.updateView();
    }
}
