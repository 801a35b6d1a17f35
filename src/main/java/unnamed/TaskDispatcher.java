/*
 * Forwards model events to the Swing event thread through small Runnable classes that each receive
 * this dispatcher and the event or its model. Close and open are queued with invokeLater and
 * return at once. Change and select use invokeAndWait, so the caller blocks until the handler has
 * run. Removal is ignored.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class TaskDispatcher implements ModelListener {

        final ViewModel viewModel;

        TaskDispatcher(ViewModel viewModel) {
            this.viewModel = viewModel;
        }

        public void onClose(ModelEvent event) {
            TreeSource taskKey = event.getModel();
            // Reads the model on the calling thread so the queued task keeps the source as it was
            // when the event fired.
            SwingUtilities.invokeLater(new EventRunnable(this, taskKey, event));
        }

        public void onOpen(ModelEvent event) {
            TreeSource taskKey = event.getModel();
            SwingUtilities.invokeLater(new ClearCurrentRunnable(this, taskKey));
        }

        public void onChange(ModelEvent event) {
            try {
                // invokeAndWait throws an Error if called on the event thread itself, so change
                // events must come from another thread. Interruption and handler exceptions are
                // rethrown as Error.
                SwingUtilities.invokeAndWait(new WaitEventRunnable(this, event));
            } catch (InterruptedException e) {
                throw new Error(e);
            } catch (InvocationTargetException e) {
                throw new Error(e);
            }
        }

        public void onSelect(ModelEvent event) {
            try {
                // Same blocking rule as onChange: the caller waits for the task, and any exception
                // from it surfaces as an Error.
                SwingUtilities.invokeAndWait(new DeferredContainerTask(this, event));
            } catch (InterruptedException e) {
                throw new Error(e);
            } catch (InvocationTargetException e) {
                throw new Error(e);
            }
        }

        public void onRemove(ModelEvent event) {
            // no-op for removal
        }
}
