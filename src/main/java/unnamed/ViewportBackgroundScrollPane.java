/*
 * Scroll pane that sets its viewport background to its view's background each time the look and
 * feel is applied.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class ViewportBackgroundScrollPane extends JScrollPane {
    final ListViewer logPanel;
    
    ViewportBackgroundScrollPane(ListViewer logPanel, Component view) {
        super(view);
        this.logPanel = logPanel;
    }
    
    public void updateUI() {
        super.updateUI();
        getViewport().setBackground(getViewport().getView().getBackground());
    }
    
}
