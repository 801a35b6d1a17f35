package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the ignore flag and runs the match again.
 */
 
class IgnoreMatchToggleListener implements ActionListener {
    final EditorPanel panel;

    IgnoreMatchToggleListener(EditorPanel panel) {
        this.panel =panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.ignore = !panel.ignore;
        panel.__matchAll(panel.editor.matchPattern,panel.editor.matchText);
    }
}
