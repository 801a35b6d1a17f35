package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the ignore flag and runs the match again.
 */
 
class ToggleListener2 implements ActionListener {
    final EditorPanel panel;

    ToggleListener2(EditorPanel panel) {
        this.panel =panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.ignore = !panel.ignore;
        panel.__matchAll(panel.editor.matchPattern,panel.editor.matchText);
    }
}
