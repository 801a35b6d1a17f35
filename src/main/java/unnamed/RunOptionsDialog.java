/*
 * Collects a target file, a name and two check-box options and passes them to
 * ProjectDocument.startTestRun from save(). loadSettings and getSettings turn the same four values
 * into and out of one string built with StringEscapes, so settings can be stored and restored.
 * updateDefaultName fills the path field, either from an optional project file or from a name
 * derived from the project file's name. Button actions go to a RunOptionsButtonListener built with
 * this dialog. All visible texts come from a static table that decryptChars and decrypt decode
 * when the class loads.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import solsavo.tool.SolsaVoDialog;

/**
 * Dialog for choosing a file, a name and two options before starting a run.
 */
public class RunOptionsDialog extends SolsaVoDialog {
    /** User input: name */
    private JTextField nameField;
    /** User input: options */
    private JCheckBox suffixCheck;
    /**
     * Read only in save(), where it becomes the last argument of startTestRun; it starts
     * unchecked, while suffixCheck starts checked.
     */
    private JCheckBox overwriteCheck;
    /** Widget for selecting the file */
    private FileChooserField pathPanel;

    /** Event handler */
    private ActionListener actionListener = new RunOptionsButtonListener(this);
    /** File manager */
    ProjectDocument fileManager;
    /** Callback object */
    private ResultCallback callback;

    /**
     * Builds the layout row by row; the path field's base directory is the directory holding
     * projectFile.
     */
    public RunOptionsDialog(JFrame frame, File projectFile, ProjectDocument fileManager, ResultCallback callback2) {
        super(frame);
        this.fileManager = fileManager;
        this.callback = callback2;

        // GUI initialization:
        File exeDir = FileUtils.parentDirectory(projectFile);

        GBLPanel gridPanel = new GBLPanel();
        gridPanel.addLabel(strings[2], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);

        pathPanel = new FileChooserField(strings[8], 1, true);
        gridPanel.add(pathPanel, GBLPanel.FILL_BOTH | GBLPanel.HOG_HEIGHT | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.DOUBLE_SPACE_LEFT);
        pathPanel.setBaseDir(exeDir);

        JButton cancelButton = new JButton(strings[4]);
        cancelButton.setToolTipText(strings[6]);
        gridPanel.add(cancelButton, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH);
        cancelButton.addActionListener(actionListener);

        suffixCheck = new JCheckBox(strings[5], true);
        gridPanel.add(suffixCheck, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST | GBLPanel.HOG_HEIGHT);

        overwriteCheck = new JCheckBox(strings[7], false);
        gridPanel.add(overwriteCheck, GBLPanel.LAST_IN_ROW | GBLPanel.ANCHOR_WEST | GBLPanel.HOG_HEIGHT);

        gridPanel.addLabel(strings[1], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM);

        nameField = new EditorTextField();
        gridPanel.add(nameField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_HEIGHT | GBLPanel.REALLY_HOG_WIDTH | GBLPanel.DOUBLE_SPACE_LEFT);
        // The trailing spacer absorbs leftover space, so the rows above keep their preferred
        // heights when the dialog grows.
        gridPanel.addSpacer(GBLPanel.LAST_IN_ROW | GBLPanel.REALLY_HOG_BOTH);

        getContentPane().add(gridPanel);
        // The button panel is added and the grid finished before pack(), so the packed size covers
        // every row.
        gridPanel.addButtonPanel(strings[0], strings[3], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, actionListener);
        gridPanel.finish();
        pack();
    }

    /**
     * Save settings into a string.
     * 
     * @return the encoded settings
     */
    public String getSettings() {
        // Four slots in a fixed order: path, name, suffix flag and overwrite flag. The text values
        // are escaped before joinRaw, so loadSettings can split the string and unescape each part.
        String[] values = new String[4];
        values[0] = "" + StringEscapes.escape(pathPanel.getResolvedPath());
        values[1] = "" + StringEscapes.escape(nameField.getText());
        values[2] = "" + (suffixCheck.isSelected() ? "" : "");
        values[3] = "" + (overwriteCheck.isSelected() ? "" : "");
        return StringEscapes.joinRaw(values);
    }

    /**
     * Set the path to the default file.
     */
    final void updateDefaultName() {
        // If the project supplies an optional file for this slot, its absolute path is used as is
        // and no name is derived.
        File file = fileManager.getOptionalFile(95);
        if (file != null) {
            pathPanel.setPathFromFile(file.getAbsolutePath());
        } else {
            String name = fileManager.getFile().getName();
            String extension = ProjectDocument.getFileExtension();
            String defaultName;
            // The project extension is stripped before the suffix is added. For a name "model.ext"
            // and an extension ".ext", the stem "model" gets strings[13] appended; a name without
            // that extension keeps its full text and gets strings[12] instead.
            if (name.endsWith(extension)) {
                defaultName = name.substring(0, name.length() - extension.length()) + strings[13];
            } else {
                defaultName = name + strings[12];
            }
            // The derived name is given as a path that starts with the platform separator.
            pathPanel.setPath("" + File.separatorChar + defaultName);
        }
    }

    /**
     * Load settings written by {@link #getSettings()}.
     * 
     * @param input settings, possibly null
     */
    public void loadSettings(String input) {
        // Defaults are applied first, so any value missing from the input, or a null input, leaves
        // the defaults in place.
        updateDefaultName();
        nameField.setText("");
        if (input == null) {
            return;
        }

        String[] values = StringEscapes.splitRaw(input, 0, input.length());
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // Each entry is a type character followed by data. Entries under two characters are
            // skipped, which also guarantees that data has a character for charAt(0) below.
            if (value.length() < 2) {
                continue;
            }
            char type = value.charAt(0);
            String data = value.substring(1);
            if (type == 'a' || type == 'b') {
                String text = StringEscapes.unescape(data, 0, data.length());
                if (type == 'a') {
                    pathPanel.setPathRelative(text);
                    // A stored path that no longer exists falls back to the derived default
                    // instead of being kept.
                    if (!pathPanel.getPathObject().exists()) {
                        updateDefaultName();
                    }
                } else if (type == 'b') {
                    nameField.setText(text);
                }
            } else if (type == 'c') {
                // Any first data character other than '0' checks the box; for example "c1" selects
                // it and "c0" clears it.
                suffixCheck.setSelected(data.charAt(0) != '0');
            } else if (type == 'd') {
                overwriteCheck.setSelected(data.charAt(0) != '0');
            }
        }
        // Checked after every entry is applied: a path left null or blank by the input is replaced
        // by the default.
        String pathText = pathPanel.getPath();
        if (pathText == null || pathText.trim().length() == 0) {
            updateDefaultName();
        }
    }

    @Override
    public void setVisible(boolean vis) {
        if (vis) {
            // pack() runs only when the dialog was hidden, so a visible dialog keeps its current
            // size. It is re-centred on its owner on every show.
            if (!isVisible()) {
                this.pack();
            }
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(vis);
    }

    /**
     * Change the base directory to the parent of the given file.
     * 
     * @param path
     */
    public void setPath(File path) {
        // Changes only the base directory, not the text already in the path field.
        pathPanel.setBaseDir(FileUtils.parentDirectory(path));
    }

    /**
     * Validate the input and start the run.
     */
    final void save() {
        String name = nameField.getText();
        // The suffix is appended before the path is checked, so the same name goes to startTestRun
        // in both branches.
        if (suffixCheck.isSelected()) {
            name = name + strings[11];
        }

        // Without a base directory the typed path must be non-blank and absolute. With one, only
        // non-blank is checked and the field resolves the file. Each failure shows an error and
        // returns without starting a run.
        if (pathPanel.getBaseDir() == null) {
            String pathStr = pathPanel.getPath();
            if (pathStr == null || pathStr.trim().equals("")) {
                PromptDialog.showError(this, strings[10]);
                return;
            }
            File file = new File(pathStr);
            if (!file.isAbsolute()) {
                PromptDialog.showError(this, strings[9]);
                return;
            }
            fileManager.startTestRun(file, name, this, callback, overwriteCheck.isSelected());
        } else {
            String pathStr = pathPanel.getPath();
            if (pathStr == null || pathStr.trim().equals("")) {
                PromptDialog.showError(this, strings[10]);
                return;
            }
            File file = pathPanel.getPathObject();
            fileManager.startTestRun(file, name, this, callback, overwriteCheck.isSelected());
        }
    }

    /**
     * Get the selected file
     * 
     * @return the selected file
     */
    public File getFile() {
        return pathPanel.getPathObject();
    }

    /**
     * Decoded once during class initialization; the constructor and methods refer to entries by
     * index.
     */
    private static String[] strings = {
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
            decrypt(decryptChars("")), //$NON-NLS-1$
    };

    // Methods to decode the string table
    private static char[] decryptChars(String s) {
        char[] chars = s.toCharArray();
        // Only single-character input gets this first XOR with 0x7a; longer input passes through
        // unchanged to decrypt.
        int key = 0x7a;
        if (chars.length == 1) {
            chars[0] = (char) (key ^ chars[0]);
        }
        return chars;
    }

    private static String decrypt(char[] chars) {
        int key = 0;
        for (int i = 0, len = chars.length; i < len; i++) {
            // The key cycles through five values by position, so index 7 uses 7 % 5 = 2 and is
            // XORed with 0x6b. The decoded text is interned.
            switch (i % 5) {
            case 0:
                key = 0x79;
                break; // 'y'
            case 1:
                key = 0x23;
                break; // '#'
            case 2:
                key = 0x6b;
                break; // 'k'
            case 3:
                key = 0x70;
                break; // 'p'
            default:
                key = 0x7a;
                break; // 'z'
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
