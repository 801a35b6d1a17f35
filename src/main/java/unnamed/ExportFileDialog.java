/*
 * Sets up an ExtendedFileChooser for project files. It uses a title label, gives a default name
 * built from the project extension in SAVE and NEW modes, and adds a filter for that extension and
 * selects it. In NEW mode, unless extraGap is true, it also adds two checkboxes to the chooser's
 * panel, with the first preselected, and the two getters read them. All texts come from a static
 * table that is built once at class load.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.util.EnumSet;

import javax.swing.JCheckBox;

public class ExportFileDialog extends ExtendedFileChooser {
    /**
     * Passes extraGap as false, so a NEW dialog built through this constructor gets both
     * checkboxes.
     */
    public ExportFileDialog(ChooserMode type, Component listener) {
        this(type, listener, false);
    }

    public ExportFileDialog(ChooserMode type, Component listener,
                            boolean extraGap) {
        super(type, listener, ExportFileDialog.labels[5],
              EnumSet.noneOf(ChooserFlag.class));

        // Only this branch creates the checkboxes. Call isPrimaryOptionSelected and
        // isSecondaryOptionSelected only on a NEW dialog built with extraGap false, because
        // otherwise both fields stay null and the getters throw NullPointerException.
        if((type == ChooserMode.NEW) &&!extraGap) {
            GBLPanel panel = getPanel();

            primaryOption = new JCheckBox(ExportFileDialog.labels[4]);
            primaryOption.setToolTipText(ExportFileDialog.labels[3]);
            primaryOption.setSelected(true);
            panel.add(primaryOption, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
            secondaryOption = new JCheckBox(ExportFileDialog.labels[1]);
            secondaryOption.setToolTipText(ExportFileDialog.labels[2]);
            panel.add(secondaryOption, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_BOTH | GBLPanel.ANCHOR_WEST);
        }

        String extension = ProjectDocument.getFileExtension();

        // OPEN and any other mode skip the default name, so the chooser starts with no file name.
        if((type == ChooserMode.SAVE) || (type == ChooserMode.NEW)) {
            setDefaultName(extension);
        }

        // The filter description is labels[0] followed by the extension.
        ExtensionFileFilter filter =
            new ExtensionFileFilter(extension,
                                    ExportFileDialog.labels[0] + extension + "");

        addChoosableFileFilter(filter);
        // Calling setFileFilter after adding the filter makes it the active choice instead of just
        // one entry in the list.
        setFileFilter(filter);
    }

    public boolean isPrimaryOptionSelected() {
        return primaryOption.isSelected();
    }

    public boolean isSecondaryOptionSelected() {
        return secondaryOption.isSelected();
    }

    /**
     * Changes only a one-character input, by XOR with a fixed value; any other length is returned
     * unchanged as a char array.
     */
    private static char[] xorChars(String s) {
        char[] ach = s.toCharArray();
        int l = ach.length;

        if (l == 1) {
            ach[0] ^= 96;
        }

        return ach;
    }

    /**
     * XORs each char in place with one of five values chosen by index modulo 5, then interns the
     * resulting string.
     */
    private static String xorString(char[] ach) {
        int l = ach.length;
        char[] chars = ach;

        for(int i = 0; i < l; i++) {
            char c = chars[i];

            switch(i % 5) {
                case 0:
                    c ^= 114;
                    break;

                case 1:
                    c ^= 9;
                    break;

                case 2:
                    c ^= 37;
                    break;

                case 3:
                    c ^= 31;
                    break;

                default:
                    c ^= 96;
                    break;
            }

            chars[i] = c;
        }

        return new String(chars).intern();
    }

    private JCheckBox primaryOption;
    private JCheckBox secondaryOption;
    /**
     * Slots in use: 0 is the filter description prefix, 1 and 2 are the secondary checkbox's text
     * and tooltip, 3 and 4 are the primary checkbox's tooltip and text, and 5 goes to the
     * superclass constructor.
     */
    private static String[] labels = {
        ExportFileDialog.xorString(ExportFileDialog.xorChars("")),
        ExportFileDialog.xorString(ExportFileDialog.xorChars("")),
        ExportFileDialog.xorString(ExportFileDialog.xorChars("")),
        ExportFileDialog.xorString(ExportFileDialog.xorChars("")),
        ExportFileDialog.xorString(ExportFileDialog.xorChars("")),
        ExportFileDialog.xorString(ExportFileDialog.xorChars(""))};
}
