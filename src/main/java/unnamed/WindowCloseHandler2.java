package unnamed;

class WindowCloseHandler2 implements DialogCallbacks {
    final PopupDialog runner;

    WindowCloseHandler2(PopupDialog listdialogrunner) {
        runner = listdialogrunner;
    }

    public void start() {
    }

    public void stop() {
        runner.dialog.dispose();
    }
}
