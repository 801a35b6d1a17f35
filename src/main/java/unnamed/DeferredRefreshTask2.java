package unnamed;

class DeferredRefreshTask2 implements Runnable {
    final UpdateCallback callback;

    DeferredRefreshTask2(UpdateCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.viewModel.refreshAll();
    }
}
