/*
 * Handles dropped and inserted text: the constructor attaches a drop target, and insertText swaps
 * the selection for the given text.
 */
package unnamed;

import java.awt.dnd.DropTarget;

/***
 * A text component with a drop target.
 */ 
public class BaseTextField extends EditorTextField {

    public BaseTextField(boolean internalDrag) {
        // The DropTarget registers itself on this field, so no reference is kept.
        new DropTarget(this, 
                       new TransferDropListener(new PointEventForwarder(this), 
                                                internalDrag));
    }

    public void insertText(String text) {
        replaceSelection(text);
    }
}
