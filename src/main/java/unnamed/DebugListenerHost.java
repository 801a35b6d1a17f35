/*
 * Reacts to a viewer change by asking the model's current host to navigate with a ContextListener
 * for that viewer; without a host it does nothing.
 */
package unnamed;

import solsavo.Viewer;

class DebugListenerHost implements ViewFactory {

    final ValueViewModel valueViewModel;
    
    DebugListenerHost(ValueViewModel valueViewModel) {
        this.valueViewModel = valueViewModel;
    }

    public void onViewerChanged(Viewer viewer, int index) {
        TreeSource th = valueViewModel.host;

        if (th == null) {
            return;
        }

        th.navigateTo(new ContextListener(this, viewer));
    }
}
