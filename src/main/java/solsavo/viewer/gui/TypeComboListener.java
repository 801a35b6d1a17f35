/*
 * Reacts to the type combo's action events, but only those with the expected action command that
 * fire outside updateGui's refill. The chosen option goes to model.navigateTo wrapped in a
 * SelectionCallback. That callback later stores the option as selectedOption and refreshes the
 * viewer, provided the option is still listed and differs from the current one.
 */
package solsavo.viewer.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.Selectable4;

class TypeComboListener implements ActionListener
{
    final TreeViewer viewer;
    private static final String actionCommand =
        xorDecode(toXorChars(""));
    TypeComboListener(TreeViewer viewer) {
        this.viewer = viewer;
    }

    public void actionPerformed(ActionEvent e) {
        if (!e.getActionCommand().equals(actionCommand))
            return;
        if (viewer.updatingCombo)
            return;

        final Selectable4 option = (Selectable4)viewer.typeCombo
            .getSelectedItem();
        viewer.model.navigateTo(new SelectionCallback(this, option));
    }

    /**
     * A single-character input gets one extra XOR before xorDecode.
     */
    private static char[] toXorChars(String s) {
        char[] data = s.toCharArray();
        if (data.length == 1) {
            // Extra mask for strings shorter than two characters.
            data[0] ^= 'q';
        }
        return data;
    }

    /**
     * Each character is XORed with a key that repeats every five positions, and the result is
     * interned.
     */
    private static String xorDecode(char[] data) {
        for (int i = 0; i < data.length; ++i) {
            char c = data[i];
            switch (i % 5)
            {
            case 0:
                c ^= 'm';
                break;
            case 1:
                c ^= 'q';
                break;
            case 2:
                c ^= '?';
                break;
            case 3:
                c ^= 'l';
                break;
            default:
                c ^= 'q';
                break;
            }
            data[i] = c;
        }
        return new String(data).intern();
    }

}
