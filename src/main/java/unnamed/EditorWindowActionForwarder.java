package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards action events to the owning editor window.
 */
class EditorWindowActionForwarder implements ActionListener {
    final EditorWindow editor;

    // This method creates a new instance of the class and initializes
    //  the forwarding link.
    EditorWindowActionForwarder(EditorWindow editor) {
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        editor.actionPerformed(e);
    }
}
