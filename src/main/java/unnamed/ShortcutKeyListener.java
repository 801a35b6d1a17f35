/*
 * Routes key presses in a DropRejectingTextView. Navigation keys, Shift, Control, F9 and the find
 * and copy keys go to the superclass, and every other key is handled here. The menu shortcut with
 * C copies, and F7 calls the view, with one call for Control and another that is given the Shift
 * state.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class ShortcutKeyListener extends LinkClickEditorPanel {
    private final DropRejectingTextView view;
    
    public ShortcutKeyListener(DropRejectingTextView view, boolean enabled) {
        super(view, enabled);
        this.view = view;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode != KeyEvent.VK_FIND && keyCode != KeyEvent.VK_F9 && keyCode != KeyEvent.VK_COPY &&
            keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN && keyCode != KeyEvent.VK_LEFT &&
            keyCode != KeyEvent.VK_RIGHT && keyCode != KeyEvent.VK_PAGE_UP && keyCode != KeyEvent.VK_PAGE_DOWN &&
            keyCode != KeyEvent.VK_HOME && keyCode != KeyEvent.VK_END && keyCode != KeyEvent.VK_SHIFT &&
            keyCode != KeyEvent.VK_CONTROL) {
            
            int modifiers = e.getModifiers();
            
            // The copy does not consume the event, so it still travels on.
            if ((modifiers & SwingUtil.menuShortcutKeyMask) != 0 && keyCode == KeyEvent.VK_C) {
                view.copy();
            }
            
            boolean shiftDown = (modifiers & InputEvent.SHIFT_MASK) != 0;
            boolean ctrlDown = (modifiers & InputEvent.CTRL_MASK) != 0;
            boolean altDown = (modifiers & InputEvent.ALT_MASK) != 0;

            if (keyCode == KeyEvent.VK_F7) {
                if (ctrlDown) {
                    view.onCtrlF7();
                } else {
                    view.onF7(shiftDown);
                }
                
                // Only F7 is consumed.
                e.consume();
            }
        } else {
            super.keyPressed(e);
        }
    }

    /**
     * Typed characters get no handling here.
     */
    @Override
    public void keyTyped(KeyEvent e) {
    }
}
