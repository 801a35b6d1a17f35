/*
 * Forwards every action event to ScopeEditor.runAction for the editor given at construction; the
 * event itself is not examined.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParentActionListener implements ActionListener {

    final ScopeEditor scopeEditor;

    ParentActionListener(ScopeEditor scopeEditor) {
        this.scopeEditor = scopeEditor;
    }

    public void actionPerformed(ActionEvent e) {
        ScopeEditor.runAction(scopeEditor);
    }
}
