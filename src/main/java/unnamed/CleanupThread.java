package unnamed;

class CleanupThread extends Thread {
    final CleanupTrigger owner;

    CleanupThread(CleanupTrigger owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        ContextOwner.cleanup();
    }
}
