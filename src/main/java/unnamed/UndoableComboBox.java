/*
 * Combo box whose editable text field records edits in an UndoManager capped at 1000 edits, with
 * ComboBoxUndoAction and ComboRedoAction bound to the menu shortcut mask plus Z and Y. It also
 * adjusts sizing: outside layout the reported size widens to the preferred width, and the
 * preferred height is capped at that of a shared one-item plain combo. A client property keyed by
 * keys[2] is cleared on each UI update and can be restored later through the static
 * applyClientProperty. updateUI and bindEditorListeners detach and reattach the undo manager,
 * since a UI update can install a new editor.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class UndoableComboBox extends JComboBox {
    /**
     * Shared plain combo holding one item, used as a height reference in getPreferredSize;
     * updateUI refreshes it so its height tracks the current look and feel.
     */
    private static JComboBox referenceCombo;
    UndoManager undoManager = new UndoManager();
    /**
     * True only while doLayout runs, so getSize returns the real size to layout code and the
     * widened size elsewhere.
     */
    private boolean layoutInProgress;
    /**
     * Holds the keys[2] client property value captured at the last updateUI, for
     * applyClientProperty(true) to put back.
     */
    private Object savedValue;
    /**
     * Action names and a client property key, decoded once at class load: index 0 names the Z
     * binding, 1 the Y binding, and 2 the client property.
     */
    private static String[] keys = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

    static {
        referenceCombo = new JComboBox();
        referenceCombo.addItem("");
    }

    public UndoableComboBox() {
        this.initComponents();
    }

    public UndoableComboBox(Object[] objects) {
        super(objects);
        this.initComponents();
    }

    private void initComponents() {
        // Limits the history to 1000 edits; the oldest are dropped as new edits arrive past the
        // limit.
        this.undoManager.setLimit(1000);
        
        // Actions are registered by name here, before the key bindings in bindEditorListeners
        // refer to those names.
        getActionMap().put(keys[1], new ComboRedoAction(this));
        getActionMap().put(keys[0], new ComboBoxUndoAction(this));
        
        bindEditorListeners();

        addPopupMenuListener(new PopupListener(this));
    }

    public Dimension getSize() {
        Dimension dimension=super.getSize();
        if(this.layoutInProgress) {
            return dimension;
        }

        // Outside layout the reported width is the larger of the actual and preferred widths, and
        // the height is the preferred height; for example an actual 80x30 with a preferred 120x24
        // reports 120x24, and an actual 150x30 reports 150x24.
        Dimension dimension2=super.getPreferredSize();
        if(dimension2.width < dimension.width) {
            dimension2.width=dimension.width;
        }

        return dimension2;
    }

    public void doLayout() {
        this.layoutInProgress=true;
        // The flag brackets super.doLayout so getSize calls made during layout return the actual
        // size.
        super.doLayout();
        this.layoutInProgress=false;
    }

    public Dimension getPreferredSize() {
        Dimension dimension1=super.getPreferredSize();
        Dimension dimension2=referenceCombo.getPreferredSize();
        // Height is capped at the reference combo's preferred height, so this box is never taller
        // than a plain one; the width is left as computed.
        if(dimension1.height > dimension2.height) {
            dimension1.height=dimension2.height;
        }

        return dimension1;
    }

    public void updateUI() {
        // The undo manager is detached from the current editor's document first, since
        // super.updateUI may install a new editor and the old document would otherwise keep
        // feeding it edits.
        ComboBoxEditor editor = this.getEditor();
        if(editor != null) {
            Component editorComponent = editor.getEditorComponent();
            if (editorComponent instanceof JTextField) {
                ((JTextField) editorComponent).getDocument().removeUndoableEditListener(this.undoManager);
            }
        }

        super.updateUI();
        // After the look and feel is reinstalled, listeners and key bindings are attached again to
        // whatever editor is now present.
        bindEditorListeners();
        referenceCombo.updateUI();

        // A non-null property value is saved before applyClientProperty(false) clears it on the
        // box and its editor; a null value leaves the earlier saved value in place.
        Object clientProperty = this.getClientProperty(keys[2]);
        if(clientProperty != null) {
            this.savedValue = clientProperty;
        }

        this.applyClientProperty(false);
    }

    private void applyClientProperty(boolean restoreSavedValue) {
        // true puts back savedValue and false clears the property; the same value is set on the
        // editor component so both stay in step.
        Object value = (restoreSavedValue ? this.savedValue : null);
        this.putClientProperty(keys[2], value);

        ComboBoxEditor editor = this.getEditor();
        if (editor != null) {
            Component editorComponent = editor.getEditorComponent();
            if (editorComponent instanceof JComponent) {
                ((JComponent) editorComponent).putClientProperty(keys[2], value);
            }
        }
    }

    private void bindEditorListeners() {
        ComboBoxEditor editor = this.getEditor();
        if(editor != null) {
            Component editorComponent = editor.getEditorComponent();
            if (editorComponent instanceof JTextField) {
                JTextField textField = (JTextField) editorComponent;
                // Removing before adding keeps the undo manager registered only once, even when
                // this runs again from updateUI.
                textField.getDocument().removeUndoableEditListener(this.undoManager);
                textField.getDocument().addUndoableEditListener(this.undoManager);
                textField.addMouseListener(new EditorFieldMouseListener(this, textField));
            }
        }

        // Bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so they fire while the editor field
        // inside the box has focus, with SwingUtil.menuShortcutKeyMask as the modifier.
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, SwingUtil.menuShortcutKeyMask),
                keys[1]);
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, SwingUtil.menuShortcutKeyMask),
                keys[0]);
    }

    /**
     * Static entry point so other classes in the package can restore or clear the property without
     * calling the private method.
     */
    static void applyClientProperty(UndoableComboBox comboBox, boolean restoreSavedValue) {
        comboBox.applyClientProperty(restoreSavedValue);
    }

    // first stage of the string decoding: single characters get an extra XOR
    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            // Only a one-character input gets this pass, so that character is XORed with 12 here
            // and again with 45 as position 0 below.
            chars[0] ^= 12;
        }
        return chars;
    }

    // second stage: XOR with a repeating five-value key
    private static String decodeString(char[] checksumArray) {
        // Positions 0 to 3 of each group of five use masks 45, 2, 45 and 11, and position 4 keeps
        // the default 12; for example position 6 uses 6 % 5 = 1, so mask 2. The input array is
        // changed in place and the result is interned.
        int checksumArrayLength = checksumArray.length;
        char[] xorActiveChecksumArray = checksumArray;
        for (int i = 0; (checksumArrayLength = checksumArrayLength) > i; i++) {
            char ch = xorActiveChecksumArray[i];
            int xorMask = 12;
            switch (i % 5) {
                case 0:
                    xorMask = 45;
                    break;
                case 1:
                    xorMask = 2;
                    break;
                case 2:
                    xorMask = 45;
                    break;
                case 3:
                    xorMask = 11;
                    break;
                default:
                    break;
            }
            xorActiveChecksumArray[i] = (char) (ch ^ xorMask);
        }
        return new String(xorActiveChecksumArray).intern();
    }
}
