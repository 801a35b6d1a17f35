package unnamed;

class PanelReloadTask implements Runnable {
    final RefreshablePanel owner;

    PanelReloadTask(RefreshablePanel owner) {
        this.owner = owner;
    }

    public void run() {
        owner.reload();
        owner.updateView();
    }
}
