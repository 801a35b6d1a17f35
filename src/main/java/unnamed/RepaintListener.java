/*
 * Repaints the editor on each action event, but only while the editor's delayed flag is set; at
 * any other time the event is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepaintListener implements ActionListener {
    final EditorComponent editor;
    RepaintListener(EditorComponent editor) {
        this.editor = editor;
    }
    public void actionPerformed(ActionEvent event) {
        if (editor.delayed) {
            editor.repaint();
        }
    }
}
