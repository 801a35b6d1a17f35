/*
 * Text field with a capped undo history and keyboard undo and redo. Each constructor calls
 * initUndo, which feeds document edits into this field's UndoManager and registers undo and redo
 * actions in the action map under keys from the string table. updateUI then binds the
 * menu-shortcut Z and Y keystrokes to those same keys.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class EditorTextField extends JTextField
{
    public EditorTextField() { initUndo(); }
    public EditorTextField(int i) { super(i); initUndo(); }
    public EditorTextField(String s) { super(s); initUndo(); }
    public EditorTextField(String s, int i) { super(s, i); initUndo(); }

    private void initUndo() {
        // Keeps at most 1000 edits, and the oldest are dropped once the limit is reached.
        undoManager.setLimit(1000);
        getDocument().addUndoableEditListener(undoManager);
        getActionMap().put(strings[1], new RedoAction(this, undoManager));
        getActionMap().put(strings[0], new UndoAction(this, undoManager));
        addMouseListener(new ContextMenuAdapter(this));
    }

    @Override
    public void updateUI() {
        super.updateUI();

        // Runs on every updateUI call, including the one JTextField makes while it is being
        // constructed, so the keystrokes are bound again whenever a look and feel is installed.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, SwingUtil.menuShortcutKeyMask), strings[1]);
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, SwingUtil.menuShortcutKeyMask), strings[0]);
    }

    /**
     * Field initializers run after the super constructor, so the manager already exists when
     * initUndo runs.
     */
    UndoManager undoManager = new UndoManager();


    /**
     * Action keys shared by the action map and the input map: index 0 is undo (bound to Z) and
     * index 1 is redo (bound to Y).
     */
    private static String[] strings = {
        ((fromXorChars(toXorChars("")))),
        ((fromXorChars(toXorChars(""))))
    };

    // Builds the entries of the string table
    private static char[] toXorChars(String s) {
        // Single-character inputs get one extra XOR before fromXorChars runs.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x4a;
        }
        return cs;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result.
     */
    private static String fromXorChars(char[] cs) {
        int length = cs.length;
        char[] cs1 = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] cs2 = cs1;
            int i1 = i;
            char c = cs2[i1];
            int i2;
            switch (i % 5) {
                case 0:
                    i2 = 38;
                    break;
                case 1:
                    i2 = 6;
                    break;
                case 2:
                    i2 = 22;
                    break;
                case 3:
                    i2 = 64;
                    break;
                default:
                    i2 = 74;
                    break;
            }
            cs2[i1] = (char) (c ^ i2);
        }
        return new String(cs1).intern();
    }
}
