/*
 * Shows an information prompt with the event's mod name.
 */
package unnamed;

import java.awt.Container;

class DeferredContainerTask implements Runnable {
    final ModelEvent event;
    final TaskDispatcher dispatcher;

    DeferredContainerTask(TaskDispatcher dispatcher, ModelEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        Container container = EvaluationDialog.getFocusedFrame();
        // With no focused frame, the dispatcher's view model is used as the dialog's parent
        // instead.
        if (container == null) {
            container = this.dispatcher.viewModel;
        }

        PromptDialog.showInformation(container, this.event.getModName());
    }
}
