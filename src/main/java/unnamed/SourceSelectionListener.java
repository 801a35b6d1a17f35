/*
 * Menu handler that makes the ViewerNode stored in the chosen ValueMenuItem the current model's
 * selected view, then refreshes the panel. It does nothing while the panel's updatingViewers flag
 * is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceSelectionListener implements ActionListener {
    final ControlPanel panel;

    SourceSelectionListener(ControlPanel controlPanel) {
        this.panel = controlPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        if (this.panel.updatingViewers) {
            return;
        }

        // The source is cast without checking, so this listener must only be added to
        // ValueMenuItem sources.
        ValueMenuItem menuItem = (ValueMenuItem) actionEvent.getSource();
        this.panel.currentModel.setSelectedView((ViewerNode) menuItem.getValue());
        this.panel.refreshContents();
    }
}
