package unnamed;

class ClearCurrentRunnable implements Runnable {
    final TreeSource dm;
    final SourceChangeHandler owner;

    ClearCurrentRunnable(SourceChangeHandler owner, TreeSource dm) {
        this.owner = owner;
        this.dm = dm;
    }

    public void run() {
        if (dm == owner.owner.currentSource) {
            owner.owner.setSource((TreeSource) null);
        }

    }
}
