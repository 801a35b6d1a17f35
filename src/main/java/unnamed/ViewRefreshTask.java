/*
 * Runnable that refreshes the session's current view model when run, and does nothing if none is
 * set.
 */
package unnamed;

class ViewRefreshTask implements Runnable {
    final DebugSession session;

    ViewRefreshTask(DebugSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        // The field is read once into a local, so the null check and the refresh act on the same
        // model.
        ViewModel model = session.viewModel;
        if (model == null) {
            return;
        } else {
            model.refresh();
            return;
        }
    }
}
