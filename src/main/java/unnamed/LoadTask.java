/*
 * Runnable that captures a listener, a text and a view model, and when run passes the text and
 * model to the listener's controlPanel.loadValue.
 */
package unnamed;

class LoadTask implements Runnable {
    final String text;
    final ValueViewModel viewModel;
    final ProjectEventListener parent;

    LoadTask(ProjectEventListener listener, String text, ValueViewModel model) {
        this.parent = listener;
        this.text = text;
        this.viewModel = model;
    }

    public void run() {
        parent.controlPanel.loadValue(this.text, this.viewModel);
    }
}
