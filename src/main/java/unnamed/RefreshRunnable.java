/*
 * Refreshes the session's view model when run, and does nothing if the session has none.
 */
package unnamed;

class RefreshRunnable implements Runnable {
    final DebugSession session;
    RefreshRunnable(DebugSession session) {
        this.session = session;
    }
    public void run() {
        ViewModel vm = session.viewModel;
        if (vm == null) {
            return;
        }
        vm.refresh();
    }
}
