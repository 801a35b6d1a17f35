/*
 * Clears the view model's debug session, but only while it is still the session captured at
 * construction.
 */
package unnamed;

class ClearCurrentRunnable implements Runnable {
    final TreeSource dm;
    final TaskDispatcher owner;

    ClearCurrentRunnable(TaskDispatcher owner, TreeSource dm) {
        this.owner = owner;
        this.dm = dm;
    }

    public void run() {
        // Identity comparison: if another session has replaced it meanwhile, that newer session is
        // left in place.
        if (dm == owner.viewModel.debugSession) {
            owner.viewModel.setDebugSession((TreeSource) null);
        }

    }
}
