/*
 * Shows each non-null string as an error over the main frame and ignores null.
 */
package unnamed;

 class MessageSink implements StringCallback {
    MessageSink() {
    }

    public void onSelect(String s) {
        if (s != null) {
            PromptDialog.showError(MainFrame.getInstance(), s);
        }
    }
}
