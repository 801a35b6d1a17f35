package unnamed;

class DialogCallbackHandler implements DialogCallbacks {
    final DialogController owner;

    DialogCallbackHandler(DialogController owner) {
        this.owner = owner;
    }

    public void onRefresh() {
        owner.refresh();
    }

    public void onClose() {
        owner.dialog.dispose();
    }
}
