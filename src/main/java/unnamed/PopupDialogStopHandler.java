package unnamed;

class PopupDialogStopHandler implements DialogCallbacks {
    final PopupDialog runner;

    PopupDialogStopHandler(PopupDialog listdialogrunner) {
        runner = listdialogrunner;
    }

    public void start() {
    }

    public void stop() {
        runner.dialog.dispose();
    }
}
