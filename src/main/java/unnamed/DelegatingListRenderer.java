/*
 * A list renderer for a FlagComboBox. When the combo draws its display area, shown by an index
 * below zero, and the value is null or equals the static marker string, it shows the owner's
 * editor component. Every other case goes to the combo's own renderer, so list rows look
 * unchanged.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class DelegatingListRenderer implements ListCellRenderer {
    /* synthetic */ final FlagComboBox owner;
    private static String nullMarker;
   
    DelegatingListRenderer(FlagComboBox flagComboBox) {
        owner = flagComboBox;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // JComboBox renders its current value with index -1. Rows inside the popup list always
        // have an index of 0 or more, so they never get the editor component.
        if (index < 0 && (value == null || DelegatingListRenderer.nullMarker.equals(value))) {
            return owner.editorComponent;
        }
        return owner.combo.getRenderer().getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }

    static {
        // Set once when the class loads, before any cell is rendered.
        DelegatingListRenderer.nullMarker = decodeString(xorChars(""));
    }

    private static char[] xorChars(final String input) {
        final char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= '\u001a';
        }
        return chars;
    }

    private static String decodeString(final char[] data) {
        final int length;
        final char[] data2 = data;
        for (int i = 0, limit = length = data.length; limit > i; ++i) {
            data2[i] = (char)(data2[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? '\u001a' : 'g') : '1') : '\u001a') : 'D'));
        }
        return new String(data2).intern();
    }
}
