/*
 * Renders each file as its name, then a label, then its parent's absolute path. Rows at or beyond
 * FilePickerDialog.limit get a second label in front. Both labels come from masked strings decoded
 * once in the static initializer.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class FileListCellRenderer extends DefaultListCellRenderer {
    // Stored masked, decoded when the class is loaded.
    private static String[] labels = {decode(unmask("")), decode(unmask(""))};

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Non-file values, and files without a parent, keep the text set by the default renderer.
        if (value instanceof File) {
            File file = (File) value;
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // Example: with limit 3, rows 0 to 2 get no prefix and rows 3 onward get the first
                // label.
                String prefix = index >= FilePickerDialog.limit ? labels[0] : "";
                this.setText(prefix + file.getName() + labels[1] + parentFile.getAbsolutePath() + "");
            }
        }

        return component;
    }

    /**
     * Only a one-character input is changed, with its character XORed with 58, the same key decode
     * uses for positions 4, 9 and so on. Longer inputs pass through untouched.
     */
    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 58);
        }

        return chars;
    }

    /**
     * XORs each character in place with a key picked by its position modulo five. For example,
     * position 7 gives 7 % 5 = 2 and uses key 77. The resulting string is interned.
     */
    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
            case 0:
                key = 118;
                break;
            case 1:
                key = 86;
                break;
            case 2:
                key = 77;
                break;
            case 3:
                key = 37;
                break;
            default:
                key = 58;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
