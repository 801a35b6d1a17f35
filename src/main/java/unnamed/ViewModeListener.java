package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The browser's order combo: the files are listed by name, by type or by date (BrowserFileComparator's
 * modes 0, 1 and 3), then listed again.
 */
class ViewModeListener implements ItemListener {
    private static final int[] modes = { 0, 1, 3 };

    final FileBrowserPanel panel;

    ViewModeListener(FileBrowserPanel panel) {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        int index = ((javax.swing.JComboBox) e.getSource()).getSelectedIndex();
        if (index >= 0 && index < modes.length) {
            panel.fileComparator.setSortMode(modes[index]);
            panel.reload();
        }
    }
}
