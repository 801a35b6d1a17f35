/*
 * A Thread whose only work, once started, is a single call to ContextOwner.cleanup.
 */
package unnamed;

class CleanupThread extends Thread {
    final MainWindowListener owner;

    CleanupThread(MainWindowListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        ContextOwner.cleanup();
    }
}
