package unnamed;

class ViewModelRefreshTask implements Runnable {
    final UpdateCallback callback;

    ViewModelRefreshTask(UpdateCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.viewModel.refreshAll();
    }
}
