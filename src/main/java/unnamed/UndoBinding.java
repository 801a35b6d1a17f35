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

    static UndoManager _access$200(UndoBinding undoBinding) {
        return undoBinding.undoManager;
    }

    static JTextComponent _access$300(UndoBinding undoBinding) {
        return undoBinding.textComponent;
    }
}
