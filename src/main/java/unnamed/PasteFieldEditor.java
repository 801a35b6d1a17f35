/*
 * Editable combo box whose editor component accepts drops through a DropTarget and whose paste key
 * binding is sent to a shared PasteAction.
 */
package unnamed;

import java.awt.dnd.DropTarget;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

public class PasteFieldEditor extends EditableComboBoxText {

    static Action pasteAction;
    /**
     * Created once, by the first instance's updateUI, so every later editor is bound to that first
     * instance's handler.
     */
    private static Action pasteActionHandler;
    private static String valueKey = decryptString(decryptChars(""));

    static {
        // The standard paste action's name value serves as the action map key that is replaced
        // below.
        pasteAction = TransferHandler.getPasteAction();
    }

    /**
     * The DropTarget registers itself on the editor component, so no reference to it needs
     * keeping.
     */
    public PasteFieldEditor(boolean dropOption) {
        setEditable(true);
        new DropTarget(getEditor().getEditorComponent(), new TransferDropListener(new EditorCallbacks(this), dropOption));
    }

    @Override
    public void updateUI() {
        // Runs again on each look-and-feel change, which can install a new editor, so the binding
        // is reapplied every time.
        super.updateUI();
        if (pasteAction != null) {
            if (pasteActionHandler == null) {
                pasteActionHandler = new PasteAction(this);
            }
            // Route the editor's paste key binding to the combo box's own action.
            ((JTextField) getEditor().getEditorComponent()).getActionMap().put(pasteAction.getValue(valueKey), pasteActionHandler);
        }
    }

    /**
     * Only a one-character input is XORed with a fixed value.
     */
    private static char[] decryptChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 0x58);
        }

        return chars;
    }

    // Decodes the obfuscated string constants with a rotating XOR key.
    private static String decryptString(char[] enc) {
        // Overwrites the given array in place, cycling five keys by position, and interns the
        // result.
        int pos = 0;
        char[] out = enc;
        int mod;
        char key;
        for (mod = enc.length;
             pos < mod;
             out[pos] = (char)(out[pos] ^ key),
                     pos++,
                     mod = out.length) {
            switch (pos % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 88;
                    break;
            }
        }

        return new String(out).intern();
    }
}
