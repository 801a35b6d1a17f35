/*
 * Pairs a text component with the undo manager for its edits; both are fixed at construction and
 * read through static accessors that take the binding as an argument.
 */
package unnamed;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

class UndoBinding {
    private JTextComponent textComponent;
    private UndoManager undoManager;

    public UndoBinding(JTextComponent parameterTextComponent, UndoManager parameterUndoManager) {
        this.textComponent = parameterTextComponent;
        this.undoManager = parameterUndoManager;
    }

    static UndoManager getUndoManager(UndoBinding undoBinding) {
        return undoBinding.undoManager;
    }

    static JTextComponent getTextComponent(UndoBinding undoBinding) {
        return undoBinding.textComponent;
    }
}
