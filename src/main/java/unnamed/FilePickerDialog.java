/*
 * Shows a file list in a dialog and returns the file left selected when the dialog closes.
 * chooseFile fills a single-selection list in the given order. It preselects the first file for
 * which EvaluationDialog.isOpen holds, or index 0 if none does, then shows the dialog and reads
 * the selection once setVisible returns. Closing happens through the double-click handler or the
 * button action, both given the dialog. Each call also overwrites the package-visible static limit
 * from the count argument.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import solsavo.tool.SolsaVoDialog;

public class FilePickerDialog {
    /**
     * One renderer instance is shared by every list this class creates.
     */
    private static ListCellRenderer renderer = new FileListCellRenderer();
    /**
     * Rewritten on every chooseFile call: files.size() - count when count is positive, else
     * Integer.MAX_VALUE. For example, 12 files with count 4 gives 8.
     */
    static int limit;
    /**
     * Built once at class load. Index 0 or 1 is the header, chosen by whether count is positive,
     * index 2 is the title, and index 3 is used for both button texts.
     */
    private static String[] labels = new String[]{
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars(""))
    };

    public static File chooseFile(List files, int count, Component parent) {
        GBLPanel panel = new GBLPanel();
        panel.addLabel(count > 0 ? labels[0] : labels[1], GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST);
        JList fileList = new TruncatedTooltipList(new DefaultListModel<>());
        if (count > 0) {
            limit = files.size() - count;
        } else {
            limit = Integer.MAX_VALUE;
        }

        fileList.setCellRenderer(renderer);
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // At most ten rows are shown at once; longer lists scroll inside the JScrollPane added
        // below.
        fileList.setVisibleRowCount(Math.min(files.size(), 10));
        DefaultListModel listModel = (DefaultListModel) fileList.getModel();
        File preferred = null;

        // The raw list is cast to List<File>, so every element must be a File. Only the first file
        // that isOpen accepts becomes the preferred one.
        for (File file : (List<File>) files) {
            listModel.addElement(file);
            if (preferred == null && EvaluationDialog.isOpen(file)) {
                preferred = file;
            }
        }

        if (preferred != null) {
            // The true flag scrolls the list so the preferred file is in view.
            fileList.setSelectedValue(preferred, true);
        } else {
            fileList.setSelectedIndex(0);
        }

        JDialog dialog = SolsaVoDialog.createDialog(parent, true);
        fileList.addMouseListener(new DoubleClickHandler(dialog));
        panel.add(new JScrollPane(fileList), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH);
        dialog.setContentPane(panel);
        panel.addButtonPanel(labels[3], labels[3], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new DialogCloseAction(dialog));
        panel.finish();
        dialog.setTitle(labels[2]);
        // pack runs before setLocationRelativeTo, so positioning uses the dialog's final size.
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        // If nothing is selected when the dialog closes, the first file is returned, so files must
        // be non-empty here.
        Object selected = fileList.getSelectedValue();
        if (selected == null) {
            return (File) files.get(0);
        } else {
            return (File) selected;
        }
    }

    /**
     * Changes only a one-character input, XORing its single char with 126; other inputs are
     * returned unchanged.
     */
    private static char[] xorToChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            int first = 0;
            chars[first] = (char) ((int) chars[first] ^ 126);
        }

        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position mod 5: 107, 28, 74, 100, then 126,
     * repeating. For example, position 6 falls in slot 1 and uses 28. Returns the interned result.
     */
    private static String xorToString(char[] chars) {
        int index;
        for (index = 0; index < chars.length; ++index) {
            int slot = index % 5;
            switch(slot) {
                case 0:
                    chars[index] = (char) ((int) chars[index] ^ 107);
                    break;
                case 1:
                    chars[index] = (char) ((int) chars[index] ^ 28);
                    break;
                case 2:
                    chars[index] = (char) ((int) chars[index] ^ 74);
                    break;
                case 3:
                    chars[index] = (char) ((int) chars[index] ^ 100);
                    break;
                default:
                    chars[index] = (char) ((int) chars[index] ^ 126);
                    break;
            }
        }

        return new String(chars).intern();
    }
}
