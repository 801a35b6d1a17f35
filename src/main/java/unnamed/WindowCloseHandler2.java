package unnamed;

class WindowCloseHandler2 implements DialogCallbacks {
    final ListDialogRunner runner;

    WindowCloseHandler2(ListDialogRunner listdialogrunner) {
        runner = listdialogrunner;
        super();
    }

    public void start() {
    }

    public void stop() {
        runner.dialog.dispose();
    }
}
