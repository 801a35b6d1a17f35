/*
 * Scroll pane whose viewport takes its view's background, updated when it is built and on each UI
 * update.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

class EntryScrollPane extends JScrollPane
{
    final ZipViewerDialog owner;

    EntryScrollPane(ZipViewerDialog owner, Component c) {
        super(c);
        this.owner = owner;
        syncBackground();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        syncBackground();
    }

    public void syncBackground() {
        Component comp = getViewport().getView();

        // With no view set, the viewport keeps its current background.
        if (comp != null)
            getViewport().setBackground(comp.getBackground());
    }
}
